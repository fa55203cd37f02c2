/*
 * Opens an Escrituracao in the editor panel while a progress dialog is shown, and returns that
 * panel. abrirEscrituracao starts the dialog, which runs abrirEscrituracaoComProgresso on this
 * object. That method may first refresh the entity through the descriptor-update service. It then
 * asks before replacing another open Escrituracao, checks the hash and the external tables, opens
 * the editor and prepares the embedded database, the session and the formula collector. In
 * EM_EDICAO state it also cleans and updates records, and every path that opens the editor ends by
 * saving the previous receipt number and a fresh hash. confirmarAbertura repeats only the check
 * for another open Escrituracao.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.abrir;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.excecao.infra.ExcecaoArquivo;
import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.comum.infra.mensagem.MensagensSistema;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogAguarde;
import br.gov.tordetra.comum.swing.util.UtilAguardeSwing;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.irpjpva.edicao.view.painel.MemoriaNavegacaoDinamicos;
import br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecd.ControleRecuperarDadosEcd;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.interacaousuario.InteracaoImportarEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.fabricabanco.FabricaBanco;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.InicializacaoTabelasExternas;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaVersaoLeiaute;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.atualizardescritor.IControleAtualizarDescritor;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.irpjpva.validador.formula.coletor.IControleColetarFormulas;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.MemoriaNavegacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(interfaceServico = IControleAbrirEscrituracao.class, versao = 1, singleton = true)
public class ControleAbrirEscrituracao implements IControleAbrirEscrituracao{

	@Override
	public PainelEditorEscrituracao abrirEscrituracao(Escrituracao escrituracao) throws ExcecaoLeituraTabelaExterna {
		try {
			// The identifier "ABRIR_ESCRITURACAO" is the same one declared in @Aguarde on
			// abrirEscrituracaoComProgresso, and the Object array supplies its single argument;
			// the result is cast back to the panel that method returns.
			final DialogAguarde dialogAguarde = DialogAguarde.getNewDialogAguarde(
					PlataformaPPGD.getPlataforma().getJanelaPrincipal(), "ABRIR_ESCRITURACAO", this,
					new Object[] { escrituracao });
			return (PainelEditorEscrituracao) dialogAguarde.iniciar();
		} catch (ExcecaoProcessoInterrompido e) {
			e.printStackTrace();
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(e.getMessage());
			ControleFronteira.getSingleton().fecharEditorDeArquivoImportado(escrituracao);
			ControleFronteira.getSingleton().fecharEditorDePendencias(escrituracao);
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
	}
	
	/**
	 * Returns null whenever the user declines or a check fails, and returns the panel already
	 * shown when this same instance is open.
	 */
	@Aguarde(tituloJanela="Aguarde...", tituloAcao="Abrindo escrituração...", identificador="ABRIR_ESCRITURACAO")
	public PainelEditorEscrituracao abrirEscrituracaoComProgresso(Escrituracao escrituracao) throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia, ExcecaoArquivo, ExcecaoProcessoInterrompido {
	
		// Used only by the descriptor update; it is replaced later by the session of the opened
		// editor.
		SessaoVep sessao = new SessaoVep() ;
		
		IControleAtualizarDescritor controleAtualizarDescritor = (IControleAtualizarDescritor) FabricaControle.getSingleton().getServico(IControleAtualizarDescritor.class);
		
		if (controleAtualizarDescritor.deveAtualizarDescritor(escrituracao)){
			String nomePersistencia = controleAtualizarDescritor.atualizarDescritor(escrituracao.getLocalizacaoArquivo(),
																					escrituracao,
																					null,
																					ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(),
																					ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeAdvertencias(),
																					InteracaoImportarEscrituracao.getSingleton(),
																					sessao);
			// A null persistence name or a null updated entity stops the opening with null;
			// otherwise the rest of the method works on the updated instance, not on the argument.
			if (nomePersistencia==null){
				return null ;
			}else{
				escrituracao = controleAtualizarDescritor.getEscrituracaoAtualizada() ;
				if (escrituracao==null){
					return null ;
				}
			}
		} 
		PainelEditorEscrituracao paineEditorEscrituracaoAberto =
				ControleFronteira.getSingleton().getEditorEscrituracaoAberto();
		Escrituracao escrituracaoAberta =
				(paineEditorEscrituracaoAberto != null)
				? (Escrituracao)(paineEditorEscrituracaoAberto.getEntidadeDeArquivoImportado())
				: null;

		// This is an identity test, so when the same instance is already open every step below is
		// skipped and the open panel is returned.
		if (escrituracaoAberta != escrituracao){
//			verifica se outra escrituracao está aberta
			if (escrituracaoAberta != null) {
					int opSim = ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(
							MensagensSistema.MSG_ABRIR_ESCRITURACAO_OUTRA_ESCRITURACAO_ABERTA.getMensagem());
					// Only answer 0 counts as yes; any other answer returns null and leaves the
					// open editor as it was.
					if (opSim == 0){
						ControleFronteira.getSingleton().fecharEditorDeArquivoImportado(escrituracaoAberta);
						ControleFronteira.getSingleton().fecharEditorDePendencias(escrituracaoAberta);
					}else{
//						interromper ou retornar null
						return null;
					}
			}
//			fim(verifica se outra escrituracao está aberta)
			
//				Verifica se o banco está íntegro antes de abrir
			if (!escrituracao.isHashOk()){
				ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_ABRIR_ESCRITURACAO_CORROMPIDA.getMensagem());
				return null;
			}
			// This check runs before the editor is opened, so a failure here leaves nothing to
			// close.
			if (!InicializacaoTabelasExternas.getSingleton().verificarIntegridadeTabelas()){
				ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_ERRO_INTEGRIDADE_TABELAS.getMensagem());
				return null;
			}
			
			if(escrituracao.getEstado().equals(EnumEstadoEscrituracao.EM_EDICAO)){
//				Grava o xml de opcoes de transporte dentro da entidade (se nao fez isso ainda)
				escrituracao.carregaOpcoesTransporte();
//				Atualiza a versão do descritor vigente
				escrituracao.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(
						escrituracao.getEnumXmlDescritorEscrituracao().getVersaoVigente());
//				Atualiza a entidade no banco
				try {
					// The database failure is rethrown as an access exception, so the editor is
					// never opened with stale data.
					PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().atualizar(escrituracao);
				} catch (ExcecaoBanco e) {
					throw FabricaExcecao.getExcecaoAcessoBanco(e);
				}
			}
			
			// The editor must be opened first, because the persistence, object factory and session
			// below are all taken from the panel's edit controller.
			PainelEditorEscrituracao painel = (PainelEditorEscrituracao)ControleFronteira
					.getSingleton().abrirEditorDeArquivoImportado(escrituracao);

			try {
				// Connection settings for this Escrituracao's own database, pointed at the query
				// XML that resolves the named queries run in executarRotinasCompatibilizacao.
				ConfiguracoesConexao configConexao=PersistenciaPVA.getConfiguracoesConexao(escrituracao.getNomeBD());
				// carrega as queries do descritor
				configConexao.setConfiguracao(ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_CAMINHO_XML_QUERIES, "/descritor/comum/queries/queries.xml");
				BDEmbutidoFachada fachada = BDEmbutidoFachada.getNovaInstanciaPadrao(configConexao);

				criarTabelaTemporariaJ050(escrituracao, fachada);
				IPersistencia persistencia = painel.getControleEditarEscrituracao().getEdicaoEscrituracao().getPersistencia();
				FabricaObjetosVep fabricaObjetos = painel.getControleEditarEscrituracao().getEdicaoEscrituracao().getFabricaObjetos();
				// From here on the editor's session is used, so later session keys are visible to
				// the editor.
				sessao = painel.getControleEditarEscrituracao().getEdicaoEscrituracao().getSessao();
				sessao.putObjetoNaSessao(Escrituracao.class, escrituracao); //Insere a escrituracao na sessao
				
				//Insere a persistencia no coletor de formulas
				IControleColetarFormulas coletor = (IControleColetarFormulas) FabricaControle.getSingleton().getServico(IControleColetarFormulas.class);
				// The collector gets the same persistence, descriptor, session and factory the
				// editor uses.
				coletor.inicializar(persistencia, escrituracao.getDescritor(), sessao, fabricaObjetos);
				
				if(escrituracao.getEstado().equals(EnumEstadoEscrituracao.EM_EDICAO)){
					//Remove caracteres nao numericos do campo CPF_CNPJ (Da tabela Y600 para os descritores abaixo de 12000)
					if (Long.parseLong(escrituracao.getDescritor().getId()) < 12000) {
						IIteradorRegistro iterador = persistencia.getRegistroDAO().selecionarTodos(escrituracao.getDescritor().getMetadadosRegistro("Y600"));
						for (Registro registro : iterador) {
							String cpfCnpj = registro.getCampo("CPF_CNPJ").getValor();
							cpfCnpj = cpfCnpj.replaceAll("[^0-9]", "");
							registro.getCampo("CPF_CNPJ").setValor(cpfCnpj);
							persistencia.getRegistroDAO().atualizar(registro);
						}
					}
					
					//Tratamento para limpar lista de registros da Y800
					List<Registro> registrosY800Erro = (List<Registro>)sessao.getObjetoNaSessao("Y800_ERRO");
					sessao.putObjetoNaSessao("Y800_ERRO", registrosY800Erro);

					// executa as rotinas de compatibilizacao de indices
					executarRotinasCompatibilizacao(fachada);

					// Both flags are cleared before the dynamic tables load, so the checks that
					// follow reflect only this load.
					ControleEscrituracao.getSingleton().limparFlagDescartouRegistro();
					ControleEscrituracao.getSingleton().limparFlagOcorreuInconsistenciaBalanco();
					// Runs the ControleEscrituracao method annotated
					// "CARREGAR_REGISTROS_TABELAS_DINAMICAS" under its own progress dialog, with
					// the same escrituracao, persistence, session and factory.
					UtilAguardeSwing.executarMetodoComAnotacaoAguarde("CARREGAR_REGISTROS_TABELAS_DINAMICAS", ControleEscrituracao.getSingleton(), new Object[] { escrituracao, persistencia, sessao, fabricaObjetos });
					
					//Recupera os dados ECD
					if (ControleEscrituracao.getSingleton().ocorreuInconsistenciaBalanco()){
						// Records 0010 and 0020 are selected with an empty key list and passed to
						// the ECD replication.
						Registro registro0010 = persistencia.getRegistroDAO().selecionarRegistro(escrituracao.getDescritor().getMetadadosRegistro("0010"), new ArrayList<String>());
						Registro registro0020 = persistencia.getRegistroDAO().selecionarRegistro(escrituracao.getDescritor().getMetadadosRegistro("0020"),new ArrayList<String>());
						
						ControleRecuperarDadosEcd.replicarMapeamento(escrituracao, persistencia, registro0010, registro0020, fabricaObjetos);

					}

					//Exibe mensagem para visualizar o relatorio caso tenha ocorrido algum erro na abertura da escrituracao
					if (ControleEscrituracao.getSingleton().ocorreuInconsistencia()) {
						// As with the other prompts, 0 means yes; only then is the report shown.
						if (ExibirMensagem.obterUnicaInstancia().solicitarConfirmacaoComGlassPane( br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.mensagens.MensagensSistema.MSG_SALVAR_RELATORIO.getMensagem()) == 0) {
							InteracaoImportarEscrituracao.getSingleton().exibirRelatorioNaoIntegradoComEdicao(escrituracao, false,false);
						}
					}
					
					//Limpa a lista de registros erro da Y800
					List<Registro> registros = (List<Registro>)sessao.getObjetoNaSessao("Y800_ERRO"); 
					// The session list may be absent, in which case nothing is removed; each
					// listed record is deleted from persistence.
					if (registros != null) {
						for (Registro registro : registros) {
							persistencia.getRegistroDAO().remover(registro); 
						}
					}
					
					// Errors in this block go to the front-end handler and do not stop the
					// opening.
					try {
						final MetadadosRegistro metadadosRegistro = escrituracao.getDescritor().getMetadadosRegistro("0000");
						final Registro reg0000 = persistencia.getRegistroDAO().selecionarRegistro(metadadosRegistro, Collections.emptyList());
						Date dtFin = escrituracao.getDataFinal();
						String sitEspecial = reg0000.getCampo("SIT_ESPECIAL").getValor();
						// For a special situation other than empty, 0, 7, 8 or 9, the layout
						// lookup uses the same day and month one year earlier. The date string is
						// read as DDMM followed by the year, so 29 February becomes 28 February,
						// because the year before a leap year is never a leap year.
						if(sitEspecial != null && !sitEspecial.equals("") && !sitEspecial.matches("0|7|8|9")){
							String anoDtFin = String.valueOf(UtilData.pegaAno(UtilData.converterDate2DataSped(dtFin))-1);
							String diaMes = UtilData.converterDate2DataSped(dtFin).substring(0,4);
							if(diaMes.equals("2902")){
								diaMes = "2802";
							}
							String dtFinPesquisa = diaMes+anoDtFin;
							dtFin = UtilData.converterDataSped2Date(dtFinPesquisa);
						}
						// COD_VER is overwritten only when a layout version valid on dtFin exists
						// and its code is not empty.
						final IItemDataSourceComValidade item = ((TabelaVersaoLeiaute)fabricaObjetos.getInstanciaPorId("TABELA_VERSAO_LEIAUTE")).getVersaoLeiauteValida(dtFin);
						if (item != null && !"".equals(item.getCodigo())) {
							reg0000.getCampo("COD_VER").setValor(item.getCodigo());
							persistencia.getRegistroDAO().atualizar(reg0000);
						}
					} catch (final ExcecaoAcessoPersistencia | ExcecaoBanco e) {
						TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
					}
					
					//Carrega dados do W100 para a sessão
					MetadadosRegistro metadadosRegistro = escrituracao.getDescritor().getMetadadosRegistro("W100");
					// The descriptor may have no W100 metadata, and the session key "RegistroW100"
					// is set only when the record exists.
					if(metadadosRegistro != null){
						Registro regW100 = persistencia.getRegistroDAO().selecionarRegistro(metadadosRegistro, Collections.emptyList());
						if(regW100 != null){
							sessao.putObjetoNaSessao("RegistroW100", regW100);
						}
					}
					
					// Navigation memories are cleared so the new editor does not restore positions
					// from a previous escrituração.
					MemoriaNavegacao.limpar() ;
					MemoriaNavegacaoDinamicos.limpar() ;
				}else{
					//Recarrega as tabelas dinamicas mesmo que a escrituração não esteja em edição
					ControleEscrituracao.recarregaTabelasDinamicasComAnoDaEscrituracao(escrituracao);
				}
				
				//Grava o número do recibo anterior do registro 0000
				MetadadosRegistro metadadosRegistro = escrituracao.getDescritor().getMetadadosRegistro("0000");
			    // This step runs in both states: the NUM_REC field of record 0000 becomes the
			    // previous receipt number stored on the entity.
			    Registro reg0000 = persistencia.getRegistroDAO().selecionarRegistro(metadadosRegistro, Collections.emptyList());				
				escrituracao.setNumeroReciboAnterior(reg0000.getCampo("NUM_REC").getValor());
				
//				Grava o hash na entidade
				escrituracao.setHash(escrituracao.obterHashCalculado());
				
				// The hash is set after every update this method makes and is saved with the
				// entity; isHashOk is what the next opening checks.
				PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().atualizar(escrituracao);
			} catch (ExcecaoProcessoInterrompido | 
					 ExcecaoAcaoProgressiva | 
					 ExcecaoProcessoCanceladoOuFechado |
					 ExcecaoBanco e) {
				// Progress, cancel and database failures during preparation all surface as one
				// system error.
				throw FabricaExcecao.getExcecaoErroSistema(e);
			}
			
			return painel;
		}	
		// Reached only when the requested instance is the one already open.
		return paineEditorEscrituracaoAberto ;
	}

	/**
	 * Index creation runs only when EXISTE_IDX_COD_CTA_DT_ALT returns 0 in its first column: the
	 * index is built on C050 and then on J050. Each result set and its connection are closed
	 * before the next query, and errors go to the front-end handler rather than being rethrown.
	 */
	private void executarRotinasCompatibilizacao(BDEmbutidoFachada fachada) {
		try {
			ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
			ResultSet rs = fachada.executarQueryDoXml("EXISTE_IDX_COD_CTA_DT_ALT", provedor, false, false);
			if(rs != null && rs.next() && rs.getInt(1)==0){
				// Fecha o ResultSet e a conexão
				fecharResultSetEConexao(rs);

				// Cria o índice de Plano de Contas na tabela C050
				provedor.adicionarParametro("REG", "C050");
				rs = fachada.executarQueryDoXml("CRIA_IDX_COD_CTA_DT_ALT", provedor, false, false);

				// Fecha o ResultSet e a conexão
				fecharResultSetEConexao(rs);

				// Cria o índice na tabela J050
				provedor = new ProvedorDeParametrosDoXml();
				// A new provider is used here so that only REG=J050 is sent, not the earlier C050
				// value as well.
				provedor.adicionarParametro("REG", "J050");
				rs = fachada.executarQueryDoXml("CRIA_IDX_COD_CTA_DT_ALT", provedor, false, false);
				
				// Fecha o ResultSet e a conexão
				fecharResultSetEConexao(rs);
			}else{
				// A null or empty result also ends here, and fecharResultSetEConexao ignores null.
				fecharResultSetEConexao(rs);
			}
						
		} catch (ExcecaoBanco e) {
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
        } catch (SQLException e) {
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
        } 
	}

	/**
	 * The script receives the database name as its only parameter; a failure is reported but does
	 * not stop the opening.
	 */
	private void criarTabelaTemporariaJ050(Escrituracao escrituracao, BDEmbutidoFachada fachada) {
		try {

			fachada.executarScript(FabricaBanco.class.getResourceAsStream("/scripts/scriptBD-tabela_j050_temp.sql"),
					new String[] { escrituracao.getNomeBD() });

		} catch (ExcecaoBanco e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}

	/**
	 * The connection is reached through the result set's statement and closed through
	 * ConnectionDelegator before the result set itself; null is ignored.
	 */
	private void fecharResultSetEConexao(ResultSet resultSet) throws SQLException {
		if (null != resultSet) {
			new ConnectionDelegator(resultSet.getStatement().getConnection()).close();
			resultSet.close();
		}
	}

	/**
	 * Returns true when opening may go ahead: either nothing is open, or the user agreed and the
	 * other editors were closed. Returns false when the user declines or this same instance is
	 * already open.
	 */
	public static boolean confirmarAbertura(Escrituracao escrituracao) {
		PainelEditorEscrituracao paineEditorEscrituracaoAberto =
				ControleFronteira.getSingleton().getEditorEscrituracaoAberto();
		Escrituracao escrituracaoAberta =
				(paineEditorEscrituracaoAberto != null)
				? (Escrituracao)(paineEditorEscrituracaoAberto.getEntidadeDeArquivoImportado())
				: null;
		if (escrituracaoAberta != escrituracao){
//			verifica se outra escrituracao está aberta
			if (escrituracaoAberta != null) {
				int opSim = ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(
						MensagensSistema.MSG_ABRIR_ESCRITURACAO_OUTRA_ESCRITURACAO_ABERTA.getMensagem());
				// As in abrirEscrituracaoComProgresso, only answer 0 closes the other
				// escrituração's editors.
				if (opSim == 0){
					ControleFronteira.getSingleton().fecharEditorDeArquivoImportado(escrituracaoAberta);
					ControleFronteira.getSingleton().fecharEditorDePendencias(escrituracaoAberta);
					return true;
				}else{
//					interromper ou retornar null
					return false;
				}
			}else{
				return true ;
			}
		}
		return false ;
	}
}
