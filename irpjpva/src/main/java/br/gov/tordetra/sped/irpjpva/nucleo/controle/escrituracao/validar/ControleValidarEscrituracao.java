/*
 * Runs the full validation of an escrituracao. It checks the external tables, opens the
 * escrituracao's own persistence, and prepares ECD data and generated records. It then runs the
 * transport and enabling formulas, computes Part B balances, generates the opening, closing and
 * totalizer records, and finally calls FachadaValidador. A formula result that differs from the
 * stored value is either written back to its destination record or reported as a divergence
 * warning plus a 9100 record; the 9100 records go to temporary files that are flushed to the
 * database at the end. State is shared through SessaoVep keys and through the persistencia and
 * fabricaObjetos fields, which validarEscrituracao assigns first, so the helpers and
 * executarTransporte depend on having been called after it.
 */
package br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.validar;

import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.IMonitorTransferenciaTabela;
import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.ISeletorTabelasAtualizar;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.arquivo.excecao.ExcecaoManipulacaoArquivo;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;
import br.gov.tordetra.comum.dominio.transferobject.transmissao.v1.TabelaExternaMetadados;
import br.gov.tordetra.comum.dominio.transferobject.transmissao.v1.ValidacaoMetadados;
import br.gov.tordetra.comum.infra.mensagem.MensagensSistema;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.importar.IInteracaoImportacaoEscrituracao;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.validar.IControleValidarEscrituracao;
import br.gov.tordetra.comum.nucleo.controle.insercaolote.ControleInsercaoLoteRegistrosEspecificados;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.util.UtilAguardeSwing;
import br.gov.tordetra.comum.validador.resultado.ResultadoValidacao;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.irpjpva.nucleo.controle.controlesaldos.IControleGerarSaldosParteB;
import br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecd.ControleRecuperarDadosEcd;
import br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecd.IControleReplicarDadosEcd;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.InicializacaoTabelasExternas;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.gerarregistros.GeradorApuracaoFachada;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.gerarArquivoEntrega.ControleGerarAberturaFechamentoTotalizadoresEFDIRPJ;
import br.gov.tordetra.sped.irpjpva.validador.dadosparatransmissao.ObterMetadadosValidacaoDinamicos;
import br.gov.tordetra.sped.irpjpva.validador.fachada.FachadaValidador;
import br.gov.tordetra.sped.irpjpva.validador.formula.coletor.ControleColetarFormulas;
import br.gov.tordetra.sped.irpjpva.validador.formula.coletor.IControleColetarFormulas;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.controle.ControleInterpretadorFormula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.DestinoFormula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Formula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.RetornoFormula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.excecao.InterpretadorFormulaException;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.irpjpva.validador.regras.global.RecarregarTabelasExternasEmBanco;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelasUtilizadasNaValidacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoGeracaoRegistro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEP;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.ControleGerarRegistro;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IControleGerarRegistro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.InterfaceDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.controles.IControleInsercaoLote;
import br.gov.tordetra.vepxml.validador.controles.IControleOcorrencia;
import br.gov.tordetra.vepxml.validador.controles.impl.ControleOcorrencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoMaximoInconsistenciasUltrapassado;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Declares this class as version 1 of the IControleValidarEscrituracao service, used by module
 * MODULO_GERAL_PVA from version 1 through version 1.
 */
@VersaoModuloQueUtilizaServico(
		idModulo = "MODULO_GERAL_PVA",
		versaoInicial = 1,
		versaoFinal = 1)
@VersaoServico(interfaceServico = IControleValidarEscrituracao.class, versao = 1)
public class ControleValidarEscrituracao implements IControleValidarEscrituracao {

	/**
	 * Opened in validarEscrituracao for the escrituracao being validated and read by every helper
	 * below, so none of them may run before it is set.
	 */
	private IPersistencia persistencia = null;

	public ControleValidarEscrituracao() {
	}

	/**
	 * Taken from the session at the start of each validation and passed on to record generation,
	 * formula interpretation and totalizers.
	 */
	private FabricaObjetosVep fabricaObjetos = null;

	@Override
	public ResultadoValidacao validarEscrituracao(
			final IEscrituracao iEscrituracao,
			final IInteracaoImportacaoEscrituracao interacao,
			final IMostrarProgresso mostrarProgresso,
			final int maximoErros,
			final int maximoAdvertencias,
			final ISeletorTabelasAtualizar seletor,
			final IMonitorTransferenciaTabela monitor,
			final SessaoVep sessao) throws ExcecaoBanco {
		// The session must already hold a FabricaObjetosVep, because later steps call
		// fabricaObjetos.getInstancia without a null check.
		fabricaObjetos = (FabricaObjetosVep) sessao.getObjetoNaSessao(FabricaObjetosVep.class);

		mostrarProgresso.setTitulo("Validando a escrituração selecionada");

		// The argument must be an Escrituracao; this cast runs outside the try, so a mismatch
		// propagates to the caller instead of being turned into a result.
		final Escrituracao escrituracao = (Escrituracao) iEscrituracao;

		ResultadoValidacao resultado = null;
		resultado = new ResultadoValidacao();
		resultado.setEscrituracao(escrituracao);
		resultado.setUsuarioCancelou(false);

		try {
            sessao.putObjetoNaSessao("TERMINO_VALIDACAO", false);
		    sessao.putObjetoNaSessao("LOGAR_VALIDACAO", true);
		    // ObsValidacoesAoLerRegistroEcf soma aqui o tempo de cada regra quando LOGAR_VALIDACAO está ligado.
		    sessao.putObjetoNaSessao("MAP_TEMPO", new java.util.HashMap<String, Long>());

			sessao.putObjetoNaSessao(LoggerSistema.getLogger());

			// The integrity result is captured first, and the tables used in validation are
			// initialised even when the check fails, before the early return.
			boolean tabelasOk = InicializacaoTabelasExternas.getSingleton().verificarIntegridadeTabelas();
			InicializacaoTabelasExternas.getSingleton().iniciarTabelasUtilizadasNaValidacao(escrituracao);
			if (!tabelasOk) {
				interacao.exibirMensagemErro(MensagensSistema.MSG_ERRO_INTEGRIDADE_TABELAS);
				// Returns the fresh result without running any validation; its usuarioCancelou
				// flag is false.
				return resultado;
			}

			// Opens the database named by the escrituracao with its descriptor; every DAO used
			// from here on, including in the helpers, goes through this field.
			persistencia = FachadaVepModuloPersistencia.getGerentePersistencia(escrituracao.getDescritor())
					.abrirPersistencia(escrituracao.getNomeBD(), escrituracao.getDescritor(),
					PersistenciaEscrituracao.getConfiguracaoCamadaPersistenciaVep(escrituracao));

			IControleOcorrencia controleOcorrencia = new ControleOcorrencia(escrituracao.getDescritor());
			IControleInsercaoLote controleInsercaoLote
			= new ControleInsercaoLoteRegistrosEspecificados(escrituracao.getDescritor(), persistencia, controleOcorrencia, Arrays.asList("9100"));
			controleInsercaoLote.criarArquivosTemporarios();

			// Stored under these names so that executarFormulasTransporte can read both controls
			// back from the session.
			sessao.putObjetoNaSessao("ControleOcorrencia", controleOcorrencia);
			sessao.putObjetoNaSessao("ControleInsercaoLote", controleInsercaoLote);

			IControleReplicarDadosEcd controleReplicarDadosEcd = obterControleReplicarDadosEcd(sessao, escrituracao);
			// Prepares the ECD data (contas referenciais table name, synthetic account values)
			// before records are generated and formulas read them.
			controleReplicarDadosEcd.setarNomeTabelaContasReferenciais();
			controleReplicarDadosEcd.calcularValorContasSinteticas();

			IControleGerarRegistro geracaoRegistro = (IControleGerarRegistro) fabricaObjetos.getInstancia(ControleGerarRegistro.class);
			geracaoRegistro.gerarRegistros(fabricaObjetos);

			// Must run after record generation and before the Part B balances, since it rewrites
			// destination fields from formula results.
			executarFormulasTransporte(escrituracao, sessao);

			// The version is set on the factory before asking for the balance service, so the
			// implementation returned matches this escrituracao.
			FabricaControle.getSingleton().setarVersao(escrituracao);
			IControleGerarSaldosParteB controleSaldosM500 = (IControleGerarSaldosParteB) FabricaControle.getSingleton().getServico(IControleGerarSaldosParteB.class);
			controleSaldosM500.setDescritor(escrituracao.getDescritor());
			controleSaldosM500.setPersistencia(persistencia);
			controleSaldosM500.calcularSaldosImportacao();
			UtilAguardeSwing.executarMetodoComAnotacaoAguarde("Gerando Saldos por Conta Padrão...", controleSaldosM500, new Object[0]); // Aguardar ao calcular os saldos

			// O 9900 de um registro dinâmico leva a tabela dinâmica e a versão dos metadados desta validação, como o do
			// arquivo para entrega: as tabelas que a releitura anota (ObterMetadadosValidacaoDinamicos) são anotadas antes,
			// pelo primeiro registro de cada registro dinâmico, e guardadas com as demais.
			ObterMetadadosValidacaoDinamicos dinamicos = fabricaObjetos.getInstancia(ObterMetadadosValidacaoDinamicos.class);
			// Only the first record of each dynamic register type is read; a type with no records
			// is skipped, so its table is not annotated.
			for (MetadadosRegistro metadadosRegistro : getRegistrosDinamicos(escrituracao)) {
				Registro registro = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro, new ArrayList<FiltroCampoValorComparador>());
				if (registro != null) {
					dinamicos.registroLido(registro);
				}
			}
			atualizaValidacaoMetadados(escrituracao);

			// Os registros gerados acima entram nas aberturas, encerramentos e totalizadores, como o arquivo
			// para entrega os gera: o hash de segurança lido na validação é o das linhas desse arquivo.
			ControleGerarAberturaFechamentoTotalizadoresEFDIRPJ totalizadores = new ControleGerarAberturaFechamentoTotalizadoresEFDIRPJ(
					escrituracao.getDescritor(), persistencia, fabricaObjetos, "IND_DAD");
			totalizadores.setEscrituracao(escrituracao);
			totalizadores.gerarRegistros();

			// These two flags are set just for the FachadaValidador run; the finally block
			// restores them to the opposite values on every exit path.
			sessao.putObjetoNaSessao("VALIDAR_TIPO_0", true);
			sessao.putObjetoNaSessao("VALIDAR_TOTALIZADORES", false);
			resultado = FachadaValidador.validarEscrituracao(escrituracao, mostrarProgresso, maximoErros, maximoAdvertencias, sessao);
			resultado.setUsuarioCancelou(false);

			Boolean terminoValidacao = (Boolean) sessao.getObjetoNaSessao("TERMINO_VALIDACAO");
			if (resultado.isValido()) {
				if (terminoValidacao) {
					escrituracao.setEstado(EnumEstadoEscrituracao.VALIDADA);
					// Rebuilds the table list after the validation run, so the stored metadata
					// reflects the tables as they stand when the state becomes VALIDADA.
					atualizaValidacaoMetadados(escrituracao);
					// Needs HASH_SEGURANCA to be present in the session after a successful
					// validation, since toString is called on it directly.
					escrituracao.setHashSeguranca(sessao.getObjetoNaSessao("HASH_SEGURANCA").toString());
					// Saved again, because the hash is set after the metadata update has already
					// saved the escrituracao.
					PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().atualizar(escrituracao);
				} else {
					resultado.setValido(false);
					interacao.exibirMensagemErro(MensagensSistema.MSG_TERMINO_VALIDACAO);
				}
			}

			// Moves the 9100 records queued in temporary files into the database, then deletes the
			// files; this runs only on the normal path after validation.
			controleInsercaoLote.realizaFlushArquivosTemporariosParaBanco();
			controleInsercaoLote.removeArquivosTemporarios();

			resultado.setEscrituracao(escrituracao);
			return resultado;
		} catch (final ExcecaoProcessoCanceladoOuFechado e) {
			e.printStackTrace();
			resultado.setUsuarioCancelou(true);
			return resultado;

		} catch (ExcecaoRegistroCorrompido erc) {
			erc.printStackTrace();
			// Rethrown to the caller instead of being reduced to a result; apart from exceptions
			// raised in the finally block, it is the only exception the try lets escape.
			throw erc;
		} catch (final ExcecaoVEP e) {
			e.printStackTrace();

			// Exceeding the maximum number of inconsistencies is reported as a warning with the
			// stored result; any other VEP error shows its message and goes to the central
			// handler.
			if (!((Object) e instanceof ExcecaoMaximoInconsistenciasUltrapassado)) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(e.getMessage());

				TratadorExcecao.getSingleton().tratarExcecao(e);
			} else {
				interacao.exibirMensagemAviso(MensagensSistema.MSG_NUMERO_MAX_ERROS);
			}

			return resultado;
		} catch (ExcecaoAcessoPersistencia | ExcecaoProcessoInterrompido | ExcecaoManipulacaoArquivo | ExcecaoLeituraTabelaExterna | ExcecaoGeracaoRegistro e) {
			e.printStackTrace();
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(e.getMessage());

			TratadorExcecao.getSingleton().tratarExcecao(e);

			return resultado;
		} catch (InterpretadorFormulaException e) {
			e.printStackTrace();
			// The message joins the generic formula error, the collector's explanation of the
			// exception and the failing formula's text, one per line.
			IControleColetarFormulas coletor = (IControleColetarFormulas) FabricaControle.getSingleton().getServico(IControleColetarFormulas.class);
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema.MSG_ERRO_FORMULA.getMensagem()
					+ "\n" + coletor.obterMsgErroFormula(e) + "\n" + e.getFormula().getTexto());
			// Unlike every other handler, this one returns null, so callers must treat a null
			// result as a formula failure.
			return null;
		} catch (ExcecaoAcaoProgressiva e) {
			e.printStackTrace();
			return resultado;
		} catch (Exception e) {
			e.printStackTrace();
			return resultado;
		} finally {
			// Runs on every exit, including early returns, so later uses of the session see
			// validation of type 0 off, totalizers on and logging off.
			sessao.putObjetoNaSessao("VALIDAR_TIPO_0", false);
			sessao.putObjetoNaSessao("VALIDAR_TOTALIZADORES", true);

		    sessao.putObjetoNaSessao("LOGAR_VALIDACAO", false);
		}
	}

	/**
	 * Builds the ECD replication control from the first 0010 and 0020 records. The escrituracao it
	 * receives is the parameter, the one being validated.
	 */
	private IControleReplicarDadosEcd obterControleReplicarDadosEcd(SessaoVep sessao, final Escrituracao escrituracao) throws ExcecaoAcessoPersistencia {
		// The replication control receives the descriptor, the open persistence, the first 0010
		// and 0020 records and the object factory before any of its methods run.
		IControleReplicarDadosEcd controleReplicarDadosEcd = (IControleReplicarDadosEcd) FabricaControle.getSingleton().getServico(IControleReplicarDadosEcd.class);
		controleReplicarDadosEcd.setDescritor(escrituracao.getDescritor());
		controleReplicarDadosEcd.setPersistencia(persistencia);

		MetadadosRegistro metadadosRegistro0010 = escrituracao.getDescritor().getMetadadosRegistro("0010");
		MetadadosRegistro metadadosRegistro0020 = escrituracao.getDescritor().getMetadadosRegistro("0020");

		// selecionarPrimeiroRegistro takes an empty filter list, so it picks the first record of
		// each type.
		Registro registro0010 = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro0010, new ArrayList<FiltroCampoValorComparador>());
		Registro registro0020 = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro0020, new ArrayList<FiltroCampoValorComparador>());

		controleReplicarDadosEcd.setRegistro0010(registro0010);
		controleReplicarDadosEcd.setRegistro0020(registro0020);
		controleReplicarDadosEcd.setFabricaObjetos(fabricaObjetos);
		// The escrituracao being validated is passed directly; the session key Escrituracao.class
		// is only stored inside executarFormulasTransporte, which runs after this call.
		controleReplicarDadosEcd.setEscrituracao(escrituracao);

		return controleReplicarDadosEcd;
	}

	private void executarFormulasTransporte(final Escrituracao escrituracao, SessaoVep sessao)
			throws ExcecaoAcessoPersistencia, ExcecaoProcessoInterrompido, InterpretadorFormulaException, ExcecaoLeituraTabelaExterna,
			ExcecaoGeracaoRegistro, ExcecaoAcaoProgressiva, ExcecaoProcessoCanceladoOuFechado {
		final IControleInsercaoLote controleInsercaoLote = (ControleInsercaoLoteRegistrosEspecificados) sessao.getObjetoNaSessao("ControleInsercaoLote");
		final IControleOcorrencia controleOcorrencia = (IControleOcorrencia) sessao.getObjetoNaSessao("ControleOcorrencia");

		// Removes every inconsistency and every 9100 record from earlier runs, so the divergences
		// recorded below describe only this run.
		InterfaceDAO<Inconsistencia> dao = persistencia.getDao(Inconsistencia.class);
		dao.removerTodos();
		persistencia.getRegistroDAO().removerTodos(escrituracao.getDescritor().getMetadadosRegistro("9100"));

	    Registro reg0000 = persistencia.getRegistroDAO().selecionarRegistro(escrituracao.getDescritor().getMetadadosRegistro("0000"), Collections.<FiltroCampoValorComparador>emptyList());
	    // Records 0000, 0010 and 0020 go into the session under fixed keys for the generators and
	    // formula steps that follow.
	    sessao.putObjetoNaSessao("Registro0000", reg0000);

	    Registro reg0010 = persistencia.getRegistroDAO().selecionarRegistro(escrituracao.getDescritor().getMetadadosRegistro("0010"), Collections.<FiltroCampoValorComparador>emptyList());
	    Registro reg0020 = persistencia.getRegistroDAO().selecionarRegistro(escrituracao.getDescritor().getMetadadosRegistro("0020"), Collections.<FiltroCampoValorComparador>emptyList());
	    sessao.putObjetoNaSessao("Registro0010", reg0010);
	    sessao.putObjetoNaSessao("Registro0020", reg0020);
	    sessao.putObjetoNaSessao(Escrituracao.class, escrituracao);

	    // Each step is run through UtilAguardeSwing with an identifier and its argument array;
	    // record generation comes first, then the external tables are reloaded using record 0000.
	    UtilAguardeSwing.executarMetodoComAnotacaoAguarde("AGUARDE_GERACAO_REGISTROS", new GeradorApuracaoFachada(), new Object[]{fabricaObjetos});

	    UtilAguardeSwing.executarMetodoComAnotacaoAguarde("AGUARDE_RECARREGAR_TABELAS", new RecarregarTabelasExternasEmBanco(), new Object[]{reg0000});

		// The balance flag is cleared before the dynamic tables are loaded, so a true value
		// afterwards comes only from this load and triggers ECD mapping replication with records
		// 0010 and 0020.
		ControleEscrituracao.getSingleton().limparFlagOcorreuInconsistenciaBalanco();
		UtilAguardeSwing.executarMetodoComAnotacaoAguarde("CARREGAR_REGISTROS_TABELAS_DINAMICAS", ControleEscrituracao.getSingleton(), new Object[]{escrituracao, persistencia, sessao, fabricaObjetos});
		if(ControleEscrituracao.getSingleton().ocorreuInconsistenciaBalanco()){
			ControleRecuperarDadosEcd.replicarMapeamento(escrituracao, persistencia, reg0010, reg0020, fabricaObjetos);
		}

	    IControleColetarFormulas coletor = (IControleColetarFormulas) FabricaControle.getSingleton().getServico(IControleColetarFormulas.class);
		// The collector is kept in the session under the ControleColetarFormulas class key before
		// it is used to gather the formulas of the dynamic registers.
		sessao.putObjetoNaSessao(ControleColetarFormulas.class, coletor);
		@SuppressWarnings("unchecked")
		final List<Formula> formulas = (List<Formula>) UtilAguardeSwing.executarMetodoComAnotacaoAguarde("OBTER_FORMULAS_TRANSPORTE_HABILITACAO", coletor, new Object[]{getRegistrosDinamicos(escrituracao)});

		// The identifier matches the Aguarde annotation on executarTransporte, and the array
		// supplies its six parameters in order.
		UtilAguardeSwing.executarMetodoComAnotacaoAguarde("EXECUTAR_FORMULAS_TRANSPORTE_HABILITACAO", this, new Object[]{escrituracao, sessao, controleInsercaoLote, controleOcorrencia, coletor, formulas});
	}

	/**
	 * Public and annotated so it can be started with a wait window through UtilAguardeSwing; it
	 * relies on the persistencia and fabricaObjetos fields already being set.
	 */
	@Aguarde(tituloJanela = "Aguarde...", tituloAcao = "Executando fórmulas de transporte e habilitação...", identificador = "EXECUTAR_FORMULAS_TRANSPORTE_HABILITACAO")
	public void executarTransporte(
	        final Escrituracao escrituracao,
	        SessaoVep sessao,
	        final IControleInsercaoLote controleInsercaoLote,
	        final IControleOcorrencia controleOcorrencia,
	        final IControleColetarFormulas coletor,
	        final List<Formula> formulas
	)
				{

		executor: for (Formula f : formulas) {
			// Each formula is interpreted against the open persistence; only a return status of 0
			// leads to a comparison, and any other status skips the formula.
			RetornoFormula retorno = ControleInterpretadorFormula.obterUnicaInstancia(persistencia, sessao, fabricaObjetos).interpretarFormula(persistencia, escrituracao, f);

			if (retorno.getStatus() == 0) {

			    List<FiltroCampoValorComparador> parametros = new ArrayList<FiltroCampoValorComparador>();
			    // The destination record is found by its ID, so the formula's destination must
			    // point to an existing record; reg is dereferenced without a check.
			    parametros.add(new FiltroCampoValorComparador("ID", String.valueOf(f.getDestino().getIdRegistro()), EnumComparadores.IGUAL));
	            MetadadosRegistro mr = f.getDestino().getRegistro().getMetadadosRegistro();
				Registro reg = persistencia.getRegistroDAO().selecionarRegistro(mr, parametros);

				String valorRetorno = coletor.obtemValorRetorno(mr, retorno, f, reg);
				// A null indicator means the destination has no indicator to compare; otherwise it
				// is checked against the field named IND_ plus the destination field, e.g. VALOR
				// gives IND_VALOR.
				String indValorRetorno = coletor.obtemIndValorRetorno(mr, retorno, f, reg);

				boolean temDivergenciaValor = false;
				boolean temDivergenciaInd = false;

				DestinoFormula destino = retorno.getFormula().getDestino();

				String indValorOriginal = null;
				if (indValorRetorno != null) {
					indValorOriginal = reg.getCampo("IND_" + destino.getCampo()).getValor();
					if (!indValorRetorno.equals(indValorOriginal)) {
						temDivergenciaInd = true;
					}
				}
				String valorOriginal = reg.getCampo(destino.getCampo()).getValor();
				// valorRetorno must be non-null; for example, a stored value of 100 and a computed
				// 150 marks a value divergence.
				if (!valorRetorno.equals(valorOriginal)) {
					temDivergenciaValor = true;
				}

				// continue executa a proxima iteracao do for
				if (!temDivergenciaValor && !temDivergenciaInd) {
					continue executor;
				}

				String tipo = f.getTipoFormula();
				// The formula type and the escrituracao's transport settings, global and per
				// register, decide whether the computed value replaces the stored one.
				boolean transportarTodos = escrituracao.getEfetuarTodosTransportes();
				boolean transportarCa = escrituracao.getEfetuarTransportes(reg.getMetadadosRegistro());

				if (ControleColetarFormulas.calculoAutomatico(tipo, transportarTodos, transportarCa)) {
					// Automatic case: the new value, and the indicator when present, overwrite the
					// destination fields and the record is updated in place.
					reg.getCampo(destino.getCampo()).setValor(valorRetorno);
					if (indValorRetorno != null) {
						reg.getCampo("IND_" + destino.getCampo()).setValor(indValorRetorno);
					}

					persistencia.getRegistroDAO().atualizar(reg);
				} else {
					String campoRetorno = retorno.getFormula().getDestino().getCampo();
					// Manual case: a divergence warning is stored with the expected value, e.g.
					// value 150 and indicator D give "150 D", or just "150" when there is no
					// indicator.
					persistencia.getInconsistenciaDAO(Inconsistencia.class).inserir(FabricaInconsistencia.getSingleton().getAdvertencia(MensagensValidador.MSG_DIVERGENCIA_CA.name(), reg, reg.getCampo(campoRetorno),
							valorRetorno.toString() + ((indValorRetorno == null) ? "" : " " + indValorRetorno)));

					// tratamento do transporte
					Registro reg9100 = new Registro(1L, escrituracao.getDescritor().getMetadadosRegistro("9100"), true);
					reg9100.getCampo("NOM_REGRA").setValor("REGRA_VALOR_DIFERENTE_CALCULADO");
					// The message is cut to the field's declared size; with a size of 100 and a
					// 130-character message, only the first 100 characters are kept.
					String msg = MensagensValidador.MSG_DIVERGENCIA_CA.name() + " CÓDIGO(" + reg.getCampo("CODIGO").getValor() + ") PERÍODO[" + f.getPeriodo()+ "] "+MensagensValidador.MSG_DIVERGENCIA_CA.getMensagem();
					int tamMax = reg9100.getCampo("MSG_REGRA").getMetadadosCampo().getTamanho();
					if(msg.length() > tamMax) {
					    msg = msg.substring(0, tamMax);
					}
					reg9100.getCampo("MSG_REGRA").setValor(msg);
					reg9100.getCampo("REGISTRO").setValor(reg.getMetadadosRegistro().getId());
					reg9100.getCampo("CAMPO").setValor(reg.getCampo(campoRetorno).getID());
					reg9100.getCampo("CONTEUDO").setValor(reg.getCampo(campoRetorno).getValor());
					// With no indicator this stores the value followed by a space, e.g. "150 ".
					reg9100.getCampo("VALOR_ESPERADO").setValor(valorRetorno + " " + ((indValorRetorno == null) ? "" : indValorRetorno));
					reg9100.getCampo("CODIGO").setValor(reg.getCampo("CODIGO").getValor());
					reg9100.getCampo("PER_APUR").setValor(f.getPeriodo());

					// The occurrence counter is incremented before it is read, so successive 9100
					// records get IDs 1, 2, 3 and so on; when no batch control is passed, the
					// record is built but not stored.
					if (controleInsercaoLote != null) {
						controleOcorrencia.incrementaOcorrenciaRegistro(reg9100);
						reg9100.setId(controleOcorrencia.getOcorrenciaRegistro(reg9100.getMetadadosRegistro().getId()));
						controleInsercaoLote.insereRegistroEmArquivoTemporario(reg9100);
					}

				}
			}
		}
	}

    /**
     * Collects, in the descriptor's register order, the registers whose extra metadata holds a
     * "dinamico" array with a non-null first entry; registers without extra metadata are skipped.
     */
    private List<MetadadosRegistro> getRegistrosDinamicos(Escrituracao escrituracao) {
        List<MetadadosRegistro> lista = new ArrayList<MetadadosRegistro>();
        for (String id : escrituracao.getDescritor().getListaIdRegistros()) {
            MetadadosRegistro mr = escrituracao.getDescritor().getMetadadosRegistro(id);
            if (mr.getOutros() != null) {
                String[] dinamico = (String[]) mr.getOutros().get("dinamico");
                if(dinamico == null  || dinamico[0]==null) {
                    continue;
                }
                lista.add(mr);
            }
        }
        return lista;
    }

	/**
	 * Serialises one entry per table in the TabelasUtilizadasNaValidacao list (id, parent package
	 * code, type code and version) as the escrituracao's validation metadata XML, then saves the
	 * escrituracao through the master DAO.
	 */
	private void atualizaValidacaoMetadados(Escrituracao escrituracao) throws ExcecaoBanco {
		ValidacaoMetadados validacaoMetadadosMaster = new ValidacaoMetadados();

		// The list is the shared singleton's, so the XML reflects whatever tables have been
		// registered up to the moment of this call.
		List<Tabela> lista = TabelasUtilizadasNaValidacao.getSingleton().getLista();

		for (Tabela tabela : lista) {
			TabelaExternaMetadados tabelaExternaMetadados = new TabelaExternaMetadados(tabela.getId(), tabela.getPacotePai().getCod(), tabela.getCodTipo(), (int) tabela.getVersao());
			validacaoMetadadosMaster.getTabelasExternas().add(tabelaExternaMetadados);
		}

		escrituracao.setMetadadosValidacao(validacaoMetadadosMaster.obterXmlString());
		PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().atualizar(escrituracao);

	}

}
