/*
 * Coordinates the escrituração records kept in the PVA master database with the register data of
 * an opened escrituração. List queries go through the master DAO from PersistenciaPVA and turn
 * ExcecaoBanco into the access exception from FabricaExcecao. The dynamic-table path starts at
 * carregarTabelasDinamicas. It collects Y800 warnings from the session, then calls
 * recarregaTabelasDinamicasComAnoDaEscrituracao so the static table classes point at the right
 * year package. It then runs carregarTabelaDinamica for each register marked dinamico; that method
 * compares stored rows with the external table and, on divergence, rebuilds the register subtree
 * through temporary files. The two instance flags record what the reconciliation found and stay
 * set until the limpar methods clear them.
 */
package br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao;

import br.gov.tordetra.assinatura.entidade.ResultadoValidacaoAssinatura;
import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.IDAOGenerico;
import br.gov.tordetra.bdembutido.querydinamica.filtro.EnumComparadores;
import br.gov.tordetra.bdembutido.querydinamica.filtro.ParametroFiltro;
import br.gov.tordetra.bdembutido.querydinamica.ordenacao.EnumOrdenacaoConsulta;
import br.gov.tordetra.bdembutido.querydinamica.ordenacao.ParametrosOrdenacao;
import br.gov.tordetra.comum.arquivo.excecao.ExcecaoManipulacaoArquivo;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaContasRef;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaRegistro;
import br.gov.tordetra.comum.excecao.infra.ExcecaoAssinatura;
import br.gov.tordetra.comum.excecao.infra.ExcecaoEscrituracaoInvalida;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.comum.infra.mensagem.MensagensSistema;
import br.gov.tordetra.comum.infra.persistencia.tabelas.TabelaExternaDinamicaRegistroBalanco;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.assinar.IControleAssinarEscrituracao;
import br.gov.tordetra.comum.nucleo.controle.insercaolote.ControleInsercaoLoteRegistrosEspecificados;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.InputStreamComProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.copiaseguranca.excecao.ExcecaoArquivoCorrompido;
import br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecd.IControleReplicarDadosEcd;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumTipoRegistroDinamico;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.DadosTabelaContasRef;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.DadosTabelaLancamentos;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.DadosTabelaPerfil;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.EnumPacotesTabelasExternas;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.EnumTabelasExternas;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.EnumTabelasExternasCombosRegras;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.InicializacaoTabelasExternas;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaExternaDinamicaRegistro;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaExternaDinamicaRegras;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaRegistrosRegrasGerais;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.nucleo.arquivo.ArquivoDeEscrituracao;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.importar.ControleImportarEscrituracao;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.gerarArquivoEntrega.InputStreamGeradorArquivoComTotalizadorContabil;
import br.gov.tordetra.sped.irpjpva.validador.formula.coletor.ControleColetarFormulas;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.tradutor.LeitorColunas;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.irpjpva.validador.util.RegistroUtils;
import br.gov.tordetra.sped.irpjpva.validador.util.UtilValidacao;
import br.gov.tordetra.vepxml.comum.sped.nucleo.leitorescrituracao.exportar.InputStreamGeradorArquivoComTotalizador;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosBloco;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.ModificadorTipo;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.datasource.TabelaArquivoComValidadeEmBanco;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.controles.IControleInsercaoLote;
import br.gov.tordetra.vepxml.validador.controles.IControleOcorrencia;
import br.gov.tordetra.vepxml.validador.controles.IGerenteObrigatoriedade;
import br.gov.tordetra.vepxml.validador.controles.impl.ControleOcorrencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * Besides the singleton, its only state is the two inconsistency flags. Callers that read them
 * after carregarTabelasDinamicas must clear them between escriturações through the limpar methods.
 */
public class ControleEscrituracao
{

	/**
	 * Created lazily by getSingleton. The constructor is private, so this is the only instance
	 * handed out.
	 */
	private static ControleEscrituracao singleton;
	
	/**
	 * Set to true whenever a reconciliation step adds a warning or removes rows. Only
	 * limparFlagDescartouRegistro sets it back to false, so it accumulates across registers and
	 * across calls.
	 */
	private boolean ocorreuInconsistencia;

	/**
	 * Set only when a HIBRIDO register was found divergent and rebuilt; cleared only by
	 * limparFlagOcorreuInconsistenciaBalanco.
	 */
	private boolean ocorreuInconsistenciaBalanco;

	private static final IPersistencia persistenciaEscrituracao = null;

	private ControleEscrituracao()
	{

	}

	/**
	 * The first call builds the instance and every later call returns that same object.
	 */
	public static ControleEscrituracao getSingleton()
	{

		if (singleton == null)
		{
			singleton = new ControleEscrituracao();
		}

		return singleton;
	}

	public boolean ocorreuInconsistencia()
	{
		return ocorreuInconsistencia;
	}

	public boolean ocorreuInconsistenciaBalanco()
	{
		return ocorreuInconsistenciaBalanco;
	}

	/**
	 * Returns every escrituração stored in the master database. ExcecaoBanco is rethrown as the
	 * unchecked access exception built by FabricaExcecao, so callers handle no checked exception.
	 */
	public List<Escrituracao> getEscrituracoesExistentes()
	{
		try
		{
			IDAOGenerico<Escrituracao> dao = PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao();
			return dao.selecionarTodosOsObjetos(false);
		}
		catch (ExcecaoBanco e)
		{
			throw FabricaExcecao.getExcecaoAcessoBanco(e);
		}
	}

	/**
	 * Sorts by contributor name, then CNPJ, SCP code, start date, end date and the rectifying
	 * flag, all ascending. Each later key only breaks ties of the earlier ones, so the order in
	 * which the ParametrosOrdenacao entries are added matters.
	 */
	public List<Escrituracao> getEscrituracoesExistentesOrdenadas()
	{
		try
		{
			IDAOGenerico<Escrituracao> dao = PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao();

			List<ParametrosOrdenacao> ordenacao = new ArrayList<ParametrosOrdenacao>();

			ParametrosOrdenacao p = new ParametrosOrdenacao();
			p.setOrdenacao(EnumOrdenacaoConsulta.ASCENDENTE);
			p.setParametroFuncaoOrdenacao("NOMECONTRIBUINTE");
			ordenacao.add(p);

			p = new ParametrosOrdenacao();
			p.setOrdenacao(EnumOrdenacaoConsulta.ASCENDENTE);
			p.setParametroFuncaoOrdenacao("CNPJ");
			ordenacao.add(p);

			p = new ParametrosOrdenacao();
			p.setOrdenacao(EnumOrdenacaoConsulta.ASCENDENTE);
			p.setParametroFuncaoOrdenacao("CODSCP");
			ordenacao.add(p);

			p = new ParametrosOrdenacao();
			p.setOrdenacao(EnumOrdenacaoConsulta.ASCENDENTE);
			p.setParametroFuncaoOrdenacao("DATAINICIAL");
			ordenacao.add(p);

			p = new ParametrosOrdenacao();
			p.setOrdenacao(EnumOrdenacaoConsulta.ASCENDENTE);
			p.setParametroFuncaoOrdenacao("DATAFINAL");
			ordenacao.add(p);

			p = new ParametrosOrdenacao();
			p.setOrdenacao(EnumOrdenacaoConsulta.ASCENDENTE);
			p.setParametroFuncaoOrdenacao("RETIFICADORA");
			ordenacao.add(p);

			return dao.selecionarObjetos(null, null, null, null, ordenacao);
		}
		catch (ExcecaoBanco e)
		{
			throw FabricaExcecao.getExcecaoAcessoBanco(e);
		}
	}

	public List<Escrituracao> getEscrituracoesPorEstado(EnumEstadoEscrituracao estado)
	{
		try
		{
			IDAOGenerico<Escrituracao> dao = PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao();
			// The filter compares the stored numeric code of the state, not the enum itself.
			ParametroFiltro filtro = new ParametroFiltro("estado", estado.getCodigo(), EnumComparadores.IGUAL);
			List<ParametroFiltro> filtros = new ArrayList<ParametroFiltro>(Arrays.asList(filtro));
			return dao.selecionarObjetosComFiltro(filtros);
		}
		catch (ExcecaoBanco e)
		{
			throw FabricaExcecao.getExcecaoAcessoBanco(e);
		}
	}

	public List<Escrituracao> getEscrituracoesPorEstados(List<EnumEstadoEscrituracao> estados)
	{

		try
		{
			IDAOGenerico<Escrituracao> dao = PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao();
			List<Integer> codigos = new ArrayList<Integer>();

			// Each state becomes its code and a single IN comparison is used, so the result holds
			// escriturações in any of the given states; repeated states only repeat codes in the
			// list.
			for (EnumEstadoEscrituracao estado : estados)
			{
				codigos.add(estado.getCodigo());
			}

			List<ParametroFiltro> filtros = new ArrayList<ParametroFiltro>();
			ParametroFiltro filtro = new ParametroFiltro("estado", codigos, EnumComparadores.IN);
			filtros.add(filtro);

			return dao.selecionarObjetosComFiltro(filtros);

		}
		catch (ExcecaoBanco e)
		{
			throw FabricaExcecao.getExcecaoAcessoBanco(e);
		}

	}

	public Escrituracao getEscrituracao(ArquivoDeEscrituracao arquivoDeEscrituracao) throws ExcecaoEscrituracaoInvalida
	{

		return arquivoDeEscrituracao.obterEscrituracao();
	}

	/**
	 * Scans all stored escriturações and returns the first one equal to the argument by
	 * Escrituracao.equals. The result is therefore the database instance, not the argument; null
	 * when none matches.
	 */
	public Escrituracao obterEscrituracaoComMesmoIdentificador(Escrituracao escrituracao) throws ExcecaoBanco
	{

		List<Escrituracao> escrituracoes = getEscrituracoesExistentes();

		for (Escrituracao escrituracaoBanco : escrituracoes)
		{

			if (escrituracaoBanco.equals(escrituracao))
			{
				return escrituracaoBanco;
			}

		}

		return null;
	}

	
	@Aguarde(identificador = "isEscrituracaoIntegra", tituloJanela = "Verifica\u00c3\u00a7\u00c3\u00b5es", tituloAcao = "Verificando a integridade da escritura\u00c3\u00a7\u00c3\u00a3o")
	public boolean isEscrituracaoIntegra(String caminhoArquivoEscrituracao, String hash, long tamanhoArquivoSemAssinatura)
	{
		// Delegates to UtilitarioHash with the file at the given path, the size without the
		// signature and the expected SHA-1 hash, returning its verdict unchanged.
		return UtilitarioHash.comparaHashSHA1(new File(caminhoArquivoEscrituracao), tamanhoArquivoSemAssinatura, hash);
	}


	public void verificarIntegridadeEAssinaturaEscrituracao(Escrituracao escrituracao) throws ExcecaoProcessoCanceladoOuFechado, ExcecaoAssinatura
	{
		// The file hash is checked before any signature. A modified file ends the check with
		// ExcecaoArquivoCorrompido, and the signatures are then never examined.
		IControleAssinarEscrituracao controleAssinarEscrituracao = (IControleAssinarEscrituracao) FabricaControle.getSingleton().getServico(IControleAssinarEscrituracao.class);
		
		// Obtained from the signing service so the hash comparison is given the length of the file
		// without its signature.
		long tamanhoArquivoSemAssinatura = controleAssinarEscrituracao.getTamanhoArquivoOriginal(escrituracao);
		boolean escrituracaoIntegra = isEscrituracaoIntegra(escrituracao.getLocalizacaoArquivo(), escrituracao.getHashArquivo(), tamanhoArquivoSemAssinatura);
		if (!escrituracaoIntegra)
		{
			throw new ExcecaoArquivoCorrompido(MensagensSistema.MSG_ARQUIVO_MODIFICADO.getMensagem());
		}

		List<ResultadoValidacaoAssinatura> validacoes = controleAssinarEscrituracao.verificarIntegridadeAssinaturas(escrituracao);
		// A null result means there is no signature list to check, and the method returns
		// normally.
		if (validacoes!= null)
		{

			// Só considera a escrituracao valida se todas as assinaturas forem validas
			boolean assinaturaValida = true;
			String descricaoErro = "";
			// Null entries are skipped. The first invalid signature stops the loop, and its error
			// description becomes the exception message.
			for (ResultadoValidacaoAssinatura rva : validacoes)
			{
				if (rva != null && !rva.isAssinaturaValida())
				{
					assinaturaValida = false;
					descricaoErro = rva.getDescricaoErro();
					break;
				}
			}

			if (!assinaturaValida)
			{
				throw FabricaExcecao.getExcecaoAssinatura(descricaoErro);
			}
		}
	}

	public InputStreamGeradorArquivoComTotalizadorContabil getInputStreamExportarEscrituracao(ILeitorEscrituracao leitorEscrituracao, Escrituracao escrituracao, IPersistencia persistenciaEscrituracao) throws ExcecaoAcessoPersistencia {
		// Every export through this overload builds the accounting-total generator with true and
		// "IND_DAD" fixed; only the reader, escrituração and persistence vary.
		return new InputStreamGeradorArquivoComTotalizadorContabil(leitorEscrituracao, escrituracao, persistenciaEscrituracao, true, "IND_DAD");
	}

	public boolean usuarioDesejaProsseguirComDescritorInativo() {
		// Any answer other than JOptionPane.YES_OPTION yields false.
		int opcao = ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(MensagensSistema.MSG_CONFIRMAR_VALIDAR_COM_DESCRITOR_NAO_ATIVO_ECF.getMensagem());
		return opcao == JOptionPane.YES_OPTION;
	}
	
	@Aguarde(tituloJanela = "Aguarde...",
			tituloAcao = "Carregando registros com tabelas dinâmicas...",
			identificador = "CARREGAR_REGISTROS_TABELAS_DINAMICAS")
	public void carregarTabelasDinamicas(
			Escrituracao escrituracao,
			IPersistencia persistencia,
			SessaoVep sessao,
			FabricaObjetosVep fabricaObjetos)
					throws ExcecaoLeituraTabelaExterna {
		
		Registro reg0000 = getRegistro0000(escrituracao, persistencia);
		ControleImportarEscrituracao.criarRegistrosV030(reg0000, persistencia, escrituracao);
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// Y800 rows flagged earlier are read from the session key Y800_ERRO. Each becomes a
		// warning on its REG field and sets the inconsistency flag; an absent key adds nothing.
		List<Registro> registros = (List<Registro>) sessao.getObjetoNaSessao("Y800_ERRO");
		if (registros != null) {
			for (Registro registro : registros) {
				inconsistencias.add(FabricaInconsistencia.getSingleton().getAdvertencia(
						MensagensValidador.MSG_Y800_INVALIDO.name(),
						registro,
						registro.getCampo("REG"),
						null));
				this.ocorreuInconsistencia = true;
			}
		}

		// Must run before the per-register loop. carregarTabelaDinamica builds its package code
		// from the same capped year, so a stale year package would make SistemaTabelas.getTabela
		// miss and return false.
		recarregaTabelasDinamicasComAnoDaEscrituracao(escrituracao);
				
		List<String> idRegistros = escrituracao.getDescritor().getListaIdRegistros();
		
		// Only registers whose metadata lists exactly one dinamico value are touched. The value
		// geral only disables validators that a formula replaces; any other value triggers the
		// table reconciliation.
		for (String idRegistro : idRegistros) {
			MetadadosRegistro metadadosRegistro = escrituracao.getDescritor().getMetadadosRegistro(idRegistro);
			Map<String, String[]> outros = metadadosRegistro.getOutros();
			if (outros == null || outros.size() == 0) {
				continue;
			}
			String[] dinamico = outros.get("dinamico");
			if (dinamico != null && dinamico.length == 1) {
				try {
					if (dinamico[0].equals("geral")) {
						desabilitaValidadoresSubstituidos(metadadosRegistro, fabricaObjetos, sessao);
					} else {
						carregarTabelaDinamica(metadadosRegistro, escrituracao, persistencia, sessao, fabricaObjetos, inconsistencias);
					}
				} catch (ExcecaoAcessoPersistencia
						| ExcecaoLeituraTabelaExterna
						| ExcecaoBanco
						| IOException
						| ParseException
						| ExcecaoValidacao e) {
					
					// An exception from one register goes to TratadorExcecao and the loop moves
					// on, so one failing table does not stop the remaining registers.
					TratadorExcecao.getSingleton().tratarExcecao(e);
				}
			}
		}
		
		// Stored inconsistencies are replaced only when this run produced some. With an empty
		// list, the earlier ones are left in place.
		if (inconsistencias.size() > 0) {
			persistencia.getInconsistenciaDAO(Inconsistencia.class).removerTodos();
			for (Inconsistencia inconsistencia : inconsistencias) {
				persistencia.getInconsistenciaDAO(Inconsistencia.class).inserir(inconsistencia);
			}
		}
		
	}

	/**
	 * Método utilizado para carregar as tabelas dinamicas para o ano da escrituração.
	 * Caso a tabela já esteja carregada para este ano, não será feito nada.
	 *
	 * @param escrituracao
	 * @throws ExcecaoAcessoPersistencia
	 * @throws ExcecaoLeituraTabelaExterna 
	 */
	public static void recarregaTabelasDinamicasComAnoDaEscrituracao(Escrituracao escrituracao) throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
		// The year comes from the final date, minus one for a special situation, and is then
		// capped. A special-situation escrituração ending in 2020 uses 2019, and any escrituração
		// ending after 2021 uses 2021.
		int ano = UtilData.pegaAno(UtilData.converterDate2DataSped(escrituracao.getDataFinal()));
		boolean sitEsp = false;
		if (escrituracao.isSituacaoEspecial()) { 
			ano--;
			sitEsp = true;
		}

		// After the cap, tables are reloaded only in two cases: the year differs from the one
		// TabelaExternaDinamicaRegistro holds, or the year matches but its special-situation flag
		// differs. Otherwise the method returns without touching anything.
		ano = ano > 2021 ? 2021 : ano;

		// Verifica se a tabela precisa ser recarregada para o ano
		if (ano != TabelaExternaDinamicaRegistro.getAnoPacote() || 
				(ano == TabelaExternaDinamicaRegistro.getAnoPacote() && escrituracao.isSituacaoEspecial() != TabelaExternaDinamicaRegistro.isSituacaoEspecial())) {
			
			// Seta o ano dos pacotes para todas as tabelas
			TabelaExternaDinamicaRegistroBalanco.setAnoPacote(ano);
			// All four table classes keep their package year in static state, so they are updated
			// together. The registro class is also the one consulted by the reload test above.
			TabelaExternaDinamicaRegistro.setAnoPacote(ano);
			TabelaExternaDinamicaRegras.setAnoPacote(ano);
			TabelaRegistrosRegrasGerais.setAnoPacote(ano);
			
			// Seta a situação especial
			TabelaExternaDinamicaRegistroBalanco.setSituacaoEspecial(sitEsp);
			// The special-situation flag follows the escrituração for three classes, while
			// TabelaRegistrosRegrasGerais is always set to false.
			TabelaExternaDinamicaRegistro.setSituacaoEspecial(sitEsp);
			TabelaExternaDinamicaRegras.setSituacaoEspecial(sitEsp);
			TabelaRegistrosRegrasGerais.setSituacaoEspecial(false);
			
			// When the integrity check fails, the static year and flag keep their new values and
			// no table is reloaded. A later call with the same year and flag then finds nothing to
			// reload.
			boolean tabelasOk = InicializacaoTabelasExternas.getSingleton().verificarIntegridadeTabelas();
						
			if (tabelasOk) {
				
				// Gathers every table of the DINAMICO package, by code, and then every rule combo
				// table, so a single recarregarTabelas call refreshes them as one batch.
				EnumTabelasExternas[] enumTabelas = EnumTabelasExternas.values();
				List<TabelaExterna> tabelas = new ArrayList<TabelaExterna>();
				// Obtém todas as tabelas externas do pacote dinâmico
				for (EnumTabelasExternas enumTabela : enumTabelas) {
					if (enumTabela.getPacote().equals(EnumPacotesTabelasExternas.DINAMICO)) {
						tabelas.add(EnumTabelasExternas.getTabelaExterna(enumTabela.getCod()));
					}
				}
				
				//Obtém todas as tabelas para as regras
				for (EnumTabelasExternasCombosRegras enumTabela : EnumTabelasExternasCombosRegras.values()) {
					tabelas.add(EnumTabelasExternasCombosRegras.getTabelaExterna(enumTabela));
				}
				
				// Recarrega as tabelas
				InicializacaoTabelasExternas.getSingleton().recarregarTabelas(tabelas);
			}
		}
		
	}
	
	
	/**
	 * Reconciles the stored rows of a dynamic register with its external table: it records
	 * discarded, updated and out-of-order lines as warnings, and rebuilds the register and its
	 * descendants only when a divergence is found. Returns true when nothing needed rebuilding or
	 * when the rebuild ran, and false when no table name or table definition can be resolved or the
	 * temporary files cannot be created or loaded into the database.
	 */
	public boolean carregarTabelaDinamica(MetadadosRegistro metadadosRegistro,
			Escrituracao escrituracao,
			IPersistencia persistencia,
			SessaoVep sessao,
			FabricaObjetosVep fabricaObjetos,
			List<Inconsistencia> inconsistencias)
					throws ExcecaoAcessoPersistencia,
					ExcecaoLeituraTabelaExterna,
					ExcecaoBanco, 
					IOException, 
					ParseException
	{
		// Used later to skip parents where the register must not exist; it is evaluated with an
		// empty map each time.
		IGerenteObrigatoriedade gerenteObrigatoriedade = (IGerenteObrigatoriedade) fabricaObjetos.getInstancia(IGerenteObrigatoriedade.class);
		// The caller has already checked that dinamico holds exactly one value. That code selects
		// which of the four branches below names the table.
		EnumTipoRegistroDinamico tipoRegistroDinamico = EnumTipoRegistroDinamico.getEnumTipoRegistroDinamicoPeloCodigo(metadadosRegistro.getOutros().get("dinamico")[0]);
		boolean haDivergencia = false;
		// Uncapped year of the final date, used only to decide usarAnoEscrituracao; the package
		// code below uses the capped year instead.
		int ano = UtilData.pegaAno(UtilData.converterDate2DataSped(escrituracao.getDataFinal()));
        boolean usarAnoEscrituracao = false;
		String nomeTabela = null;
		Tabela tabelaAtual = null;
		DadosTabelaContasRef dadosTabelaContasRef = null;
		DadosTabelaLancamentos dadosTabelaLancamentos = null;
		DadosTabelaPerfil dadosTabelaPerfil = null;
		// The package code is the DINAMICO code, an underscore and the capped year, so any final
		// date after 2021 ends in _2021. Together with codTipo it locates the table in
		// SistemaTabelas.
		String codPacote = EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + obtemAnoPacoteTabelas(escrituracao);
		// Default table type for COMUM registers; the other types replace it with the code of the
		// table they resolve.
		String codTipo = EnumTabelasExternas.getPrefixo() + metadadosRegistro.getId();
		Registro reg0000 = getRegistro0000(escrituracao, persistencia);
		Registro reg0010 = getRegistro0010(escrituracao, persistencia);
		Registro reg0020 = getRegistro0020(escrituracao, persistencia);
		// These four parameter objects are added to parametros once per profile. They are then
		// changed with setValor for each parent row, so every later query sees the current
		// parent's id and period dates without the list being rebuilt.
		ParametroCampoValor parametroTabela = new ParametroCampoValor("TABELA_DINAMICA", null);
		ParametroCampoValor parametroIdPai = new ParametroCampoValor("ID_PAI", null);
		ParametroCampoValor parametroDtIniPer = new ParametroCampoValor("DT_INI_PER", null);
		ParametroCampoValor parametroDtFinPer = new ParametroCampoValor("DT_FIN_PER", null);
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		// The period comes from PER_APUR of the parent register, or from MES when that field is
		// absent. When neither exists, periodo stays null for every parent.
		MetadadosCampo metadadosCampoPeriodo = metadadosRegistro.getMetadadosRegistroPai().getMetadadosCampo("PER_APUR");
		if (metadadosCampoPeriodo == null) {
			metadadosCampoPeriodo = metadadosRegistro.getMetadadosRegistroPai().getMetadadosCampo("MES");
		}
		MetadadosRegistro metadadosRegistroPai = metadadosRegistro.getMetadadosRegistroPai();
		// Each profile runs every check below. haDivergencia and the warning list accumulate
		// across profiles, while parametros is rebuilt at the start of each profile.
		List<String> perfis = DadosTabelaPerfil.obterListaPerfis(metadadosRegistro, reg0010, tipoRegistroDinamico);
		for (String perfil : perfis) {
			if (tipoRegistroDinamico == EnumTipoRegistroDinamico.COMUM) {
				// COMUM tables are named reg_ plus the register id, e.g. reg_M300; substring(4)
				// further down strips that prefix back to M300.
				nomeTabela = "reg_" + metadadosRegistro.getId();
			} else if (tipoRegistroDinamico == EnumTipoRegistroDinamico.COMUM_PERFIL) {
				dadosTabelaPerfil = DadosTabelaPerfil.obterDadosTabelaPerfil(metadadosRegistro.getId(), perfil);
				// A profile with no table is skipped, while an empty table
				// name counts as a failure (false).
				if (dadosTabelaPerfil.getTabela() == null) {
					continue;
				}
				codTipo = dadosTabelaPerfil.getTabela().getCodigoTabela();
				nomeTabela = dadosTabelaPerfil.getNomeTabela();
				if (nomeTabela.equals("")) {
					return false;
				}
			} else if (tipoRegistroDinamico == EnumTipoRegistroDinamico.HIBRIDO) {
				dadosTabelaContasRef = DadosTabelaContasRef.obterDadosTabelaContasRefCarga(reg0010, reg0020, metadadosRegistro, escrituracao.getDescritor());
				// A missing table returns true at once, so the register is neither checked nor
				// rebuilt; an empty table name returns false.
				if (dadosTabelaContasRef.getTabela() == null) {
					return true;
				}
				codTipo = dadosTabelaContasRef.getTabela().getCodigoTabela();
				nomeTabela = dadosTabelaContasRef.getNomeTabela();
				if (nomeTabela.equals("")) {
					return false;
				}
			} else if (tipoRegistroDinamico == EnumTipoRegistroDinamico.LANCAMENTOS) {
				dadosTabelaLancamentos = DadosTabelaLancamentos.obterDadosTabelaLancamentos(metadadosRegistro.getId(), reg0010, reg0020, escrituracao.getDescritor());
				// Same rule as HIBRIDO: a missing table returns true at once and an empty name
				// returns false.
				if (dadosTabelaLancamentos.getTabela() == null) {
					return true;
				}
				codTipo = dadosTabelaLancamentos.getTabela().getCodigoTabela();
				nomeTabela = dadosTabelaLancamentos.getNomeTabela();
				if (nomeTabela.equals("")) {
					return false;
				}
			} else {
				// A code outside the four known types returns false before any query runs.
				return false;
			}
			// The resolved table must exist in the year package. Otherwise the method returns
			// false, even if earlier profiles already found divergences.
			tabelaAtual = SistemaTabelas.getTabela(codPacote, codTipo);
			if (tabelaAtual == null) {
				return false;
			}
			// REG and TABELA_DINAMICA lead the list. The parent and period parameters are appended
			// further down, and later phases keep appending CAMPO, ZERO_MAIS_OU_VAZIO, ID and
			// other entries to this same list.
			parametros = new ArrayList<ParametroCampoValor>();
			parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
			parametroTabela.setValor(nomeTabela);
			parametros.add(parametroTabela);
			IIteradorRegistro registrosOrdenados;
			// Under an X370 parent, the parents are narrowed to those whose METODO equals this
			// profile's identifier; every other case takes all parent rows.
			if (tipoRegistroDinamico == EnumTipoRegistroDinamico.COMUM_PERFIL && metadadosRegistroPai.getId().equals("X370")) {
				List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
				String valor = DadosTabelaPerfil.obterIdentificador(metadadosRegistro.getId(), perfil);
				FiltroCampoValorComparador filtro = new FiltroCampoValorComparador(
						"METODO",
						valor,
						br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores.IGUAL);
				filtros.add(filtro);
				registrosOrdenados = persistencia.getRegistroDAO().selecionar(metadadosRegistroPai, filtros);
			} else {
				registrosOrdenados = persistencia.getRegistroDAO().selecionarTodos(metadadosRegistroPai);
			}
			// Parents are copied into a list because several phases walk them and the iterator is
			// closed right after.
			List<Registro> registrosPeriodo = new ArrayList<Registro>();
			for (Registro registro : registrosOrdenados) {
				registrosPeriodo.add(registro);
			}
			registrosOrdenados.close();
			// Reset to null so the duplicate query below runs without a specific parent or period.
			parametroIdPai.setValor(null);
			parametros.add(parametroIdPai);
			parametroDtIniPer.setValor(null);
			parametros.add(parametroDtIniPer);
			parametroDtFinPer.setValor(null);
			parametros.add(parametroDtFinPer);
			// The descriptor id is read as the layout number. With the uncapped year and the table
			// name minus its first four characters, it decides whether period dates use the
			// escrituração year.
			int leiaute = Integer.parseInt(escrituracao.getDescritor().getId());
			usarAnoEscrituracao = UtilValidacao.usarAnoEscrituracao(nomeTabela.substring(4), ano, leiaute);
			parametros.add(new ParametroCampoValor("REG_PAI", metadadosRegistro.getMetadadosRegistroPai().getId()));
			// Each row returned by the duplicate query becomes a MSG_DUPLICIDADE_DESPREZADA
			// warning on its CODIGO field and marks divergence, which forces a rebuild.
			registrosOrdenados = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro, EnumQueries.TABELA_DINAMICA_REMOVER_DUPLICADOS.name(), parametros);
			List<Registro> listaRegistros = new ArrayList<Registro>();
			for (Registro registro : registrosOrdenados) {
				listaRegistros.add(registro);
			}
			registrosOrdenados.close();
			for (Registro r : listaRegistros) {
				inconsistencias.add(
						FabricaInconsistencia.getSingleton().getAdvertencia(
								MensagensValidador.MSG_DUPLICIDADE_DESPREZADA.name(), 
								r, 
								r.getCampo("CODIGO"), 
								null));
				haDivergencia = true;
				this.ocorreuInconsistencia = true;
			}
			listaRegistros = new ArrayList<Registro>();
			// Discarded-line phase. For every parent, ID_PAI and the period dates are set, and the
			// removal query (hybrid or not, with the version suffix) returns rows that are
			// reported as MSG_LINHA_DESPREZADA.
			for (Registro registroPeriodo : registrosPeriodo) {
				// X370 parents whose METODO maps to another profile are skipped, so each profile
				// checks only its own parents.
				if (tipoRegistroDinamico == EnumTipoRegistroDinamico.COMUM_PERFIL && registroPeriodo.getMetadadosRegistro().getId().equals("X370")) {
					String metodo = registroPeriodo.getCampo("METODO").getValor();
					if (!perfil.equals(DadosTabelaPerfil.obterPerfil(metadadosRegistro.getId(), metodo))) {
						continue;
					}
				}
				parametroIdPai.setValor(registroPeriodo.getId().toString());
				String periodo = (metadadosCampoPeriodo == null ? null : registroPeriodo.getCampo(metadadosCampoPeriodo.getId()).getValor());
				parametroDtIniPer.setValor(UtilData.obterDtIniPerSql(periodo, reg0000, usarAnoEscrituracao, RegistroUtils.usarInicioMesParaAnual(metadadosRegistro)));
				parametroDtFinPer.setValor(UtilData.obterDtFinPerSql(periodo, reg0000, usarAnoEscrituracao));
				if (tipoRegistroDinamico == EnumTipoRegistroDinamico.HIBRIDO) {
					String query = EnumQueries.TABELA_DINAMICA_REMOVER_HIBRIDA.name() + versaoQuery(escrituracao.getDescritor());
					registrosOrdenados = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro, query, parametros);
				} else {
					String query = EnumQueries.TABELA_DINAMICA_REMOVER.name() + versaoQuery(escrituracao.getDescritor());
					registrosOrdenados = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro, query, parametros);
				}
				for (Registro registro : registrosOrdenados) {
					listaRegistros.add(registro);
				}
				registrosOrdenados.close();
			}
			for (Registro r : listaRegistros) {
				inconsistencias.add(
						FabricaInconsistencia.getSingleton().getAdvertencia(
								MensagensValidador.MSG_LINHA_DESPREZADA.name(), 
								r, 
								r.getCampo("CODIGO"), 
								null));
				haDivergencia = true;
				this.ocorreuInconsistencia = true;
			}
			// Only LANCAMENTOS registers M300 and M350 have child checks, four children each;
			// other ids leave the list empty.
			List<String> filhosLancamento = new ArrayList<String>();
			if (tipoRegistroDinamico == EnumTipoRegistroDinamico.LANCAMENTOS) {
				if (metadadosRegistro.getId().equals("M300")) {
					filhosLancamento.add("M305");
					filhosLancamento.add("M310");
					filhosLancamento.add("M312");
					filhosLancamento.add("M315");
				} else if (metadadosRegistro.getId().equals("M350")) {
					filhosLancamento.add("M355");
					filhosLancamento.add("M360");
					filhosLancamento.add("M362");
					filhosLancamento.add("M365");
				}
			}
			for (String filho : filhosLancamento) {
				listaRegistros = new ArrayList<Registro>();
				for (Registro registroPeriodo : registrosPeriodo) {
					parametroIdPai.setValor(registroPeriodo.getId().toString());
					String periodo = (metadadosCampoPeriodo == null ? null : registroPeriodo.getCampo(metadadosCampoPeriodo.getId()).getValor());
					parametroDtIniPer.setValor(UtilData.obterDtIniPerSql(periodo, reg0000, usarAnoEscrituracao, RegistroUtils.usarInicioMesParaAnual(metadadosRegistro)));
					parametroDtFinPer.setValor(UtilData.obterDtFinPerSql(periodo, reg0000, usarAnoEscrituracao));
					List<ParametroCampoValor> parametrosFilhos = new ArrayList<ParametroCampoValor>();
					parametrosFilhos.add(parametroIdPai);
					parametrosFilhos.add(parametroDtIniPer);
					parametrosFilhos.add(parametroDtFinPer);
					// The suffix pairs the matching children of both registers so they share one
					// query. For example, M360 gives
					// TABELA_DINAMICA_LANCAMENTOS_REMOVER_FILHO_M310_M360, plus _V2 for descriptor
					// ids above 8000.
					String sufixo = "";
					if (filho.equals("M305") || filho.equals("M355")) {
						sufixo = "_M305_M355";
					}
					if (filho.equals("M310") || filho.equals("M360")) {
						sufixo = "_M310_M360";
					}
					if (filho.equals("M315") || filho.equals("M365")) {
						sufixo = "_M315_M365";
					}
					// M312 and M362 sit one level lower, so REG_PAI names M310 or M360 and REG_AVO
					// carries the launch register. For M362 under M350 that gives REG_PAI=M360 and
					// REG_AVO=M350.
					if (filho.equals("M312") || filho.equals("M362")) {
						sufixo = "_M312_M362";
						parametrosFilhos.add(new ParametroCampoValor("REG", filho));
						parametrosFilhos.add(new ParametroCampoValor("REG_PAI", ("M312".equals(filho) ? "M310" : "M360")));
						parametrosFilhos.add(new ParametroCampoValor("REG_AVO", metadadosRegistro.getId()));
					} else {
						parametrosFilhos.add(new ParametroCampoValor("REG", filho));
						parametrosFilhos.add(new ParametroCampoValor("REG_PAI", metadadosRegistro.getId()));
					}
					// The text is true when all transports or this register's transports are
					// requested, and false otherwise.
					parametrosFilhos.add(new ParametroCampoValor("EFETUAR_TRANSPORTES", String.valueOf(escrituracao.getEfetuarTodosTransportes() || escrituracao.getEfetuarTransportes(metadadosRegistro))));
					parametrosFilhos.add(new ParametroCampoValor("TABELA_DINAMICA", nomeTabela));
					String query = EnumQueries.TABELA_DINAMICA_LANCAMENTOS_REMOVER_FILHO.name() + sufixo + versaoQuery(escrituracao.getDescritor());
					// Runs against the child's own metadata, which the descriptor looks up by the
					// child id.
					registrosOrdenados = persistencia.getRegistroDAO().executarPesquisa(escrituracao.getDescritor().getMetadadosRegistro(filho), query, parametrosFilhos);
					for (Registro registro : registrosOrdenados) {
						listaRegistros.add(registro);
					}
					registrosOrdenados.close();
				}
				// Children found here are removed from the database on the spot and reported as
				// MSG__LINHAS_DESPREZADAS_TIPO_LANCAMENTO. Unlike the other phases, this loop sets
				// the inconsistency flag but not haDivergencia.
				for (Registro r : listaRegistros) {
					inconsistencias.add(
							FabricaInconsistencia.getSingleton().getAdvertencia(
									MensagensValidador.MSG__LINHAS_DESPREZADAS_TIPO_LANCAMENTO.name(), 
									r, 
									r.getCampo("REG"), 
									null));
					persistencia.getRegistroDAO().remover(r);
					this.ocorreuInconsistencia = true;
				}
			}
			// Updated-line phase: for each parent, it collects the stored rows returned by the
			// update query.
			listaRegistros = new ArrayList<Registro>();
			for (Registro registroPeriodo : registrosPeriodo) {
				if (tipoRegistroDinamico == EnumTipoRegistroDinamico.COMUM_PERFIL && registroPeriodo.getMetadadosRegistro().getId().equals("X370")) {
					String metodo = registroPeriodo.getCampo("METODO").getValor();
					if (!perfil.equals(DadosTabelaPerfil.obterPerfil(metadadosRegistro.getId(), metodo))) {
						continue;
					}
				}
				parametroIdPai.setValor(registroPeriodo.getId().toString());
				String periodo = (metadadosCampoPeriodo == null ? null : registroPeriodo.getCampo(metadadosCampoPeriodo.getId()).getValor());
				parametroDtIniPer.setValor(UtilData.obterDtIniPerSql(periodo, reg0000, usarAnoEscrituracao, RegistroUtils.usarInicioMesParaAnual(metadadosRegistro)));
				parametroDtFinPer.setValor(UtilData.obterDtFinPerSql(periodo, reg0000, usarAnoEscrituracao));
				if (tipoRegistroDinamico == EnumTipoRegistroDinamico.HIBRIDO) {
					String query = EnumQueries.TABELA_DINAMICA_ATUALIZAR_HIBRIDA.name() + versaoQuery(escrituracao.getDescritor());
					registrosOrdenados = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro, query, parametros);
				} else {
					// Builds a condition over every field from index 3 onward that lacks the
					// editavel key. Each getSql call wraps the previous fragment through
					// OR_OUTROS_CAMPOS, so fields X then Y give Y's fragment containing X's. Fewer
					// than four fields leave it empty.
					List<MetadadosCampo> metadadosCampos = metadadosRegistro.getMetadadosCampos();
					String sqlTemp1 = "";
					for (int i = 3; i < metadadosCampos.size(); i++) {
						MetadadosCampo metadadosCampo = metadadosCampos.get(i);
						if (metadadosCampo.getOutros() == null || !metadadosCampo.getOutros().containsKey("editavel")) {
							List<ParametroCampoValor> parametrosParciais = new ArrayList<ParametroCampoValor>(); 
							parametrosParciais.add(new ParametroCampoValor("CAMPO", metadadosCampo.getId()));
							parametrosParciais.add(new ParametroCampoValor("OR_OUTROS_CAMPOS", sqlTemp1));
							sqlTemp1 = persistencia.getRegistroDAO().getSql(EnumQueries.TABELA_DINAMICA_ATUALIZAR_OUTROS_CAMPOS.name(), parametrosParciais);
						}
					}
					// An AND_OUTROS_CAMPOS entry with this fragment is appended on every parent
					// iteration.
					parametros.add(new ParametroCampoValor("AND_OUTROS_CAMPOS", sqlTemp1));
					String query = EnumQueries.TABELA_DINAMICA_ATUALIZAR.name() + versaoQuery(escrituracao.getDescritor());
					registrosOrdenados = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro, query, parametros);
				}
				for (Registro registro : registrosOrdenados) {
					listaRegistros.add(registro);
				}
				registrosOrdenados.close();
			}
			// Rows returned above are refreshed in memory from the table item with the same
			// CODIGO. HIBRIDO copies description, type, level, nature code and parent account
			// code. The other types copy the description and each non-editable field from index 3,
			// read from the item by lowercase field id.
			for (Registro registro : listaRegistros) {
				if (tipoRegistroDinamico == EnumTipoRegistroDinamico.HIBRIDO) {
					ItemTabelaContasRef item = (ItemTabelaContasRef) dadosTabelaContasRef.getTabela().getItem(registro.getCampo("CODIGO").getValor());
					registro.getCampo("DESCRICAO").setValor(item.getDescricao());
					registro.getCampo("TIPO").setValor(item.getTipo());
					registro.getCampo("NIVEL").setValor(item.getNivel());
					registro.getCampo("COD_NAT").setValor(item.getCodNat());
					registro.getCampo("COD_CTA_SUP").setValor(item.getCodCtaSup());
				} else {
					try {
						Object o = null;
						// The item source depends on the type. COMUM asks the object factory for
						// TABELA_DINAMICA_ plus the register id, while LANCAMENTOS and
						// COMUM_PERFIL use the table already resolved for this profile.
						if (tipoRegistroDinamico == EnumTipoRegistroDinamico.COMUM) {
							o = (TabelaArquivoComValidadeEmBanco) fabricaObjetos.getInstanciaPorId("TABELA_DINAMICA_" + metadadosRegistro.getId());
						} else if (tipoRegistroDinamico == EnumTipoRegistroDinamico.LANCAMENTOS) {
							o = dadosTabelaLancamentos.getTabela();
						} else if (tipoRegistroDinamico == EnumTipoRegistroDinamico.COMUM_PERFIL) {
							o = dadosTabelaPerfil.getTabela();
						}
						ItemTabelaDinamicaRegistro item = (ItemTabelaDinamicaRegistro) ((TabelaArquivoComValidadeEmBanco) o).getItem(registro.getCampo("CODIGO").getValor());
						List<MetadadosCampo> metadadosCampos = metadadosRegistro.getMetadadosCampos();
						registro.getCampo("DESCRICAO").setValor(item.getDescricao());
						for (int i = 3; i < metadadosCampos.size(); i++) {
							MetadadosCampo metadadosCampo = metadadosCampos.get(i);
							if (metadadosCampo.getOutros() == null || !metadadosCampo.getOutros().containsKey("editavel")) {
								String valor = (String) item.getOutrosCampos().get(metadadosCampo.getId().toLowerCase());
								registro.getCampo(metadadosCampo.getId()).setValor(valor);
							}
						}
					}
					catch (Exception e) {
						// A lookup failure is handed to TratadorExcecao, and the warning below is
						// still recorded.
						TratadorExcecao.getSingleton().tratarExcecao(e);
					}
				}
				// Every updated row yields MSG_LINHA_ATUALIZADA on CODIGO and forces a rebuild.
				inconsistencias.add(
						FabricaInconsistencia.getSingleton().getAdvertencia(
								MensagensValidador.MSG_LINHA_ATUALIZADA.name(), 
								registro, 
								registro.getCampo("CODIGO"), 
								null));
				haDivergencia = true;
				this.ocorreuInconsistencia = true;
			}
			// Missing-line phase. Before the obligation check, the session key RegPerApur receives
			// the parent when LeitorColunas says it defines the period, and null otherwise.
			for (Registro registroPeriodo : registrosPeriodo) {
				if (LeitorColunas.getSingleton().isRegDefinePeriodo(registroPeriodo.getMetadadosRegistro())) {
					sessao.putObjetoNaSessao("RegPerApur", registroPeriodo);
				} else {
					sessao.putObjetoNaSessao("RegPerApur", null);
				}
				if (tipoRegistroDinamico == EnumTipoRegistroDinamico.COMUM_PERFIL && registroPeriodo.getMetadadosRegistro().getId().equals("X370")) {
					// RegistroX370 is stored in the session even for parents that the profile
					// check then skips.
					sessao.putObjetoNaSessao("RegistroX370", registroPeriodo);
					String metodo = registroPeriodo.getCampo("METODO").getValor();
					if (!perfil.equals(DadosTabelaPerfil.obterPerfil(metadadosRegistro.getId(), metodo))) {
						continue;
					}
				}
				EnumTipoObrigatoriedadeRegistro enumTipoObrig = gerenteObrigatoriedade.getObrigatoriedadeRegistro(metadadosRegistro, new HashMap<>());
				// Parents where the register must not exist are skipped. For the rest, the
				// insertion query returns a count in the first field of its first row, and any
				// positive count marks divergence.
				if (EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR != enumTipoObrig) {
					parametroIdPai.setValor(registroPeriodo.getId().toString());
					String periodo = (metadadosCampoPeriodo == null ? null : registroPeriodo.getCampo(metadadosCampoPeriodo.getId()).getValor());
					parametroDtIniPer.setValor(UtilData.obterDtIniPerSql(periodo, reg0000, usarAnoEscrituracao, RegistroUtils.usarInicioMesParaAnual(metadadosRegistro)));
					parametroDtFinPer.setValor(UtilData.obterDtFinPerSql(periodo, reg0000, usarAnoEscrituracao));
					IIteradorRegistro tabelaDinamica;
					if (tipoRegistroDinamico == EnumTipoRegistroDinamico.HIBRIDO) {
						String query = EnumQueries.TABELA_DINAMICA_INSERIR_HIBRIDA.name() + versaoQuery(escrituracao.getDescritor());
						tabelaDinamica = persistencia.getRegistroDAO().executarPesquisa(query, parametros);
					} else {
						String query = EnumQueries.TABELA_DINAMICA_INSERIR.name() + versaoQuery(escrituracao.getDescritor());
						tabelaDinamica = persistencia.getRegistroDAO().executarPesquisa(query, parametros);
					}
					if (Long.parseLong(tabelaDinamica.proximo().getCampo(0).getValor()) > 0) {
						haDivergencia = true;
					}
					tabelaDinamica.close();
				}
			}
			if (tipoRegistroDinamico == EnumTipoRegistroDinamico.HIBRIDO || tipoRegistroDinamico == EnumTipoRegistroDinamico.LANCAMENTOS) {
				// Empty-balance check: the target field is VALOR when the register has one,
				// otherwise VAL_CTA_REF_FIN.
				String campoDestino = "VAL_CTA_REF_FIN";
				if (metadadosRegistro.getMetadadosCampo("VALOR") != null) {
					campoDestino = "VALOR";
				}
				ParametroCampoValor parametroCampoDestino = new ParametroCampoValor("CAMPO", campoDestino);
				parametros.add(parametroCampoDestino);
				// O parâmetro CAMPO é adicionado duas vezes; ao final só a primeira ocorrência é removida
				parametros.add(new ParametroCampoValor("CAMPO", campoDestino));
				// A positive count of empty final balances for any parent forces a rebuild.
				for (Registro registroPeriodo : registrosPeriodo) {
					parametroIdPai.setValor(registroPeriodo.getId().toString());
					String periodo = (metadadosCampoPeriodo == null ? null : registroPeriodo.getCampo(metadadosCampoPeriodo.getId()).getValor());
					parametroDtIniPer.setValor(UtilData.obterDtIniPerSql(periodo, reg0000, usarAnoEscrituracao, RegistroUtils.usarInicioMesParaAnual(metadadosRegistro)));
					parametroDtFinPer.setValor(UtilData.obterDtFinPerSql(periodo, reg0000, usarAnoEscrituracao));
					String query = EnumQueries.QTD_SALDO_FINAL_VAZIO.name() + versaoQuery(escrituracao.getDescritor());
					registrosOrdenados = persistencia.getRegistroDAO().executarPesquisa(query, parametros);
					if (Long.valueOf(registrosOrdenados.proximo().getCampo(0).getValor()) > 0) {
						haDivergencia = true;
					}
					registrosOrdenados.close();
				}
				parametros.remove(parametroCampoDestino);
			}
			if (tipoRegistroDinamico == EnumTipoRegistroDinamico.LANCAMENTOS) {
				// LANCAMENTOS also forces a rebuild when the IND_RELACAO query returns a positive
				// count for any parent.
				for (Registro registroPeriodo : registrosPeriodo) {
					parametroIdPai.setValor(registroPeriodo.getId().toString());
					String periodo = (metadadosCampoPeriodo == null ? null : registroPeriodo.getCampo(metadadosCampoPeriodo.getId()).getValor());
					parametroDtIniPer.setValor(UtilData.obterDtIniPerSql(periodo, reg0000, usarAnoEscrituracao, RegistroUtils.usarInicioMesParaAnual(metadadosRegistro)));
					parametroDtFinPer.setValor(UtilData.obterDtFinPerSql(periodo, reg0000, usarAnoEscrituracao));
					String query = EnumQueries.IND_RELACAO_VAZIO.name() + versaoQuery(escrituracao.getDescritor());
					registrosOrdenados = persistencia.getRegistroDAO().executarPesquisa(query, parametros);
					if (Long.valueOf(registrosOrdenados.proximo().getCampo(0).getValor()) > 0) {
						haDivergencia = true;
					}
					registrosOrdenados.close();
				}
			}
			// For every type except HIBRIDO, rows returned by the
			// TABELA_DINAMICA_REGRA_OBRIGATORIO_TIPO_DIFERENTE query become
			// MSG_OBRIGATORIO_TIPO_DIFERENTE_R warnings on VALOR and force a rebuild.
			if (tipoRegistroDinamico != EnumTipoRegistroDinamico.HIBRIDO) {
				listaRegistros = new ArrayList<Registro>();
				for (Registro registroPeriodo : registrosPeriodo) {
					parametroIdPai.setValor(registroPeriodo.getId().toString());
					String periodo = (metadadosCampoPeriodo == null ? null : registroPeriodo.getCampo(metadadosCampoPeriodo.getId()).getValor());
					parametroDtIniPer.setValor(UtilData.obterDtIniPerSql(periodo, reg0000, usarAnoEscrituracao, RegistroUtils.usarInicioMesParaAnual(metadadosRegistro)));
					parametroDtFinPer.setValor(UtilData.obterDtFinPerSql(periodo, reg0000, usarAnoEscrituracao));
					String query = EnumQueries.TABELA_DINAMICA_REGRA_OBRIGATORIO_TIPO_DIFERENTE.name() + versaoQuery(escrituracao.getDescritor());
					registrosOrdenados = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro, query, parametros);
					for (Registro registro : registrosOrdenados) {
						listaRegistros.add(registro);
					}
					registrosOrdenados.close();
				}
				for (Registro r : listaRegistros) {
					inconsistencias.add(
							FabricaInconsistencia.getSingleton().getAdvertencia(
									MensagensValidador.MSG_OBRIGATORIO_TIPO_DIFERENTE_R.name(), 
									r, 
									r.getCampo("VALOR"), 
									null));
					haDivergencia = true;
					this.ocorreuInconsistencia = true;
				}
			}
			// Text fragment placed into the later queries: empty for HIBRIDO and "0 + " for the
			// other types.
			ParametroCampoValor parametro;
			if (tipoRegistroDinamico == EnumTipoRegistroDinamico.HIBRIDO) {
				parametro = new ParametroCampoValor("ZERO_MAIS_OU_VAZIO", "");
			} else {
				parametro = new ParametroCampoValor("ZERO_MAIS_OU_VAZIO", "0 + ");
			}
			parametros.add(parametro);
			// Out-of-order phase, with the same session and obligation handling as the
			// missing-line phase.
			for (Registro registroPeriodo : registrosPeriodo) {
				if (LeitorColunas.getSingleton().isRegDefinePeriodo(registroPeriodo.getMetadadosRegistro())) {
					sessao.putObjetoNaSessao("RegPerApur", registroPeriodo);
				} else {
					sessao.putObjetoNaSessao("RegPerApur", null);
				}
				if (tipoRegistroDinamico == EnumTipoRegistroDinamico.COMUM_PERFIL && registroPeriodo.getMetadadosRegistro().getId().equals("X370")) {
					sessao.putObjetoNaSessao("RegistroX370", registroPeriodo);
					String metodo = registroPeriodo.getCampo("METODO").getValor();
					if (!perfil.equals(DadosTabelaPerfil.obterPerfil(metadadosRegistro.getId(), metodo))) {
						continue;
					}
				}
				EnumTipoObrigatoriedadeRegistro enumTipoObrig = gerenteObrigatoriedade.getObrigatoriedadeRegistro(metadadosRegistro, new HashMap<>());
				if (EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR != enumTipoObrig) {
					// ID is the smallest child id under this parent minus one, so 101 gives 100;
					// with no children getMinId returns 0 and ID becomes -1. A new ID entry is
					// appended for each parent.
					long idInicial = getMinId(registroPeriodo.getId(), metadadosRegistro, persistencia) - 1;
					parametro = new ParametroCampoValor("ID", String.valueOf(idInicial));
					parametros.add(parametro);
					parametroIdPai.setValor(registroPeriodo.getId().toString());
					String periodo = (metadadosCampoPeriodo == null ? null : registroPeriodo.getCampo(metadadosCampoPeriodo.getId()).getValor());
					parametroDtIniPer.setValor(UtilData.obterDtIniPerSql(periodo, reg0000, usarAnoEscrituracao, RegistroUtils.usarInicioMesParaAnual(metadadosRegistro)));
					parametroDtFinPer.setValor(UtilData.obterDtFinPerSql(periodo, reg0000, usarAnoEscrituracao));
					String query = EnumQueries.TABELA_DINAMICA_FORA_DE_ORDEM.name() + versaoQuery(escrituracao.getDescritor());
					registrosOrdenados = persistencia.getRegistroDAO().executarPesquisa(query, parametros);
					if (Long.valueOf(registrosOrdenados.proximo().getCampo(0).getValor()) > 0) {
						haDivergencia = true;
					}
					registrosOrdenados.close();
				}
			}
		}
		// With no divergence in any profile, nothing is deleted or rewritten and the result is
		// true.
		if (haDivergencia == false) {
			return true;
		}
		// A divergent HIBRIDO register also raises the balance flag read by
		// ocorreuInconsistenciaBalanco.
		if (tipoRegistroDinamico == EnumTipoRegistroDinamico.HIBRIDO) {
			this.ocorreuInconsistenciaBalanco = true;
		}
		// The register and all its descendants are collected so the batch inserter knows which
		// registers it will write.
		List<String> listaIdRegistros = new ArrayList<String>();
		getIdRegistros(metadadosRegistro, listaIdRegistros);
		IControleOcorrencia controleOcorrencia = new ControleOcorrencia(escrituracao.getDescritor());
		IControleInsercaoLote controleInsercaoLote = new ControleInsercaoLoteRegistrosEspecificados(
				escrituracao.getDescritor(),
				persistencia,
				controleOcorrencia,
				listaIdRegistros);
		// The starting id is the register's current occurrence count, and each rebuilt row takes
		// the next value; a count of 40 gives ids 41, 42 and onward.
		long id = controleOcorrencia.getOcorrenciaRegistro(metadadosRegistro.getId());
		// Temporary files are created before anything is deleted. If this fails, the method
		// returns false with the old rows untouched.
		try {
			controleInsercaoLote.criarArquivosTemporarios();
		} catch (ExcecaoManipulacaoArquivo e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
			return false;
		}
		// The rebuild rereads all parent rows, without the METODO filter used for X370 above.
		IIteradorRegistro registrosOrdenados = persistencia.getRegistroDAO().selecionarTodos(metadadosRegistroPai);
		List<Registro> registrosPeriodo = new ArrayList<Registro>();
		for (Registro registro : registrosOrdenados) {
			registrosPeriodo.add(registro);
		}
		registrosOrdenados.close();
		for (Registro registroPeriodo : registrosPeriodo) {
			parametroIdPai.setValor(registroPeriodo.getId().toString());
			String periodo = (metadadosCampoPeriodo == null ? null : registroPeriodo.getCampo(metadadosCampoPeriodo.getId()).getValor());
			parametroDtIniPer.setValor(UtilData.obterDtIniPerSql(periodo, reg0000, usarAnoEscrituracao, RegistroUtils.usarInicioMesParaAnual(metadadosRegistro)));
			parametroDtFinPer.setValor(UtilData.obterDtFinPerSql(periodo, reg0000, usarAnoEscrituracao));
			if (LeitorColunas.getSingleton().isRegDefinePeriodo(registroPeriodo.getMetadadosRegistro())) {
				sessao.putObjetoNaSessao("RegPerApur", registroPeriodo);
			} else {
				sessao.putObjetoNaSessao("RegPerApur", null);
			}
			if (tipoRegistroDinamico == EnumTipoRegistroDinamico.COMUM_PERFIL && registroPeriodo.getMetadadosRegistro().getId().equals("X370")) {
				sessao.putObjetoNaSessao("RegistroX370", registroPeriodo);
			}
			EnumTipoObrigatoriedadeRegistro enumTipoObrig = gerenteObrigatoriedade.getObrigatoriedadeRegistro(metadadosRegistro, new HashMap<>());
			// For each parent where the register may exist, an OUTROS_CAMPOS fragment from
			// getOutrosCampos is appended.
			if (EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR != enumTipoObrig) {
				parametros.add(new ParametroCampoValor("OUTROS_CAMPOS", getOutrosCampos(metadadosRegistro, persistencia)));
				if (tipoRegistroDinamico == EnumTipoRegistroDinamico.LANCAMENTOS) {
					String query = EnumQueries.COMPATIBILIZAR_TABELA_DINAMICA_LANCAMENTOS.name() + versaoQuery(escrituracao.getDescritor());
					registrosOrdenados = persistencia.getRegistroDAO().executarPesquisa(query, parametros);
				} else {
					String query = EnumQueries.COMPATIBILIZAR_TABELA_DINAMICA.name() + versaoQuery(escrituracao.getDescritor());
					// For an X370 parent, the X375 query is used without the version suffix, and
					// the table is resolved again from that parent's METODO. A profile without a
					// table leaves that parent unrebuilt.
					if (tipoRegistroDinamico == EnumTipoRegistroDinamico.COMUM_PERFIL && registroPeriodo.getMetadadosRegistro().getId().equals("X370")) {
						query = EnumQueries.COMPATIBILIZAR_TABELA_DINAMICA_X375.name();
						String perfil = DadosTabelaPerfil.obterPerfil(metadadosRegistro.getId(), registroPeriodo.getCampo("METODO").getValor());
						dadosTabelaPerfil = DadosTabelaPerfil.obterDadosTabelaPerfil(metadadosRegistro.getId(), perfil);
						if (dadosTabelaPerfil.getTabela() == null) {
							continue;
						}
						nomeTabela = dadosTabelaPerfil.getNomeTabela();
						parametroTabela.setValor(nomeTabela);
					}
					registrosOrdenados = persistencia.getRegistroDAO().executarPesquisa(query, parametros);
				}
				// Each result row becomes a new register, copied field by field from index 1. It
				// then gets the type-specific defaults, the next id, an occurrence count and a
				// line in the temporary file.
				for (Registro registro : registrosOrdenados) {
					Registro reg = new Registro(registroPeriodo.getId(), metadadosRegistro);
					List<MetadadosCampo> metadadosCampos = metadadosRegistro.getMetadadosCampos();
					for (int i = 1; i < metadadosCampos.size(); i++) {
						MetadadosCampo metadadosCampo = metadadosCampos.get(i);
						reg.getCampo(metadadosCampo.getId()).setValor(registro.getCampo(metadadosCampo.getId()).getValor());
					}
					tratamentosEspecificos(reg, registro, tipoRegistroDinamico, escrituracao.getDescritor(), sessao, fabricaObjetos);
					id++;
					reg.setId(id);
					controleOcorrencia.incrementaOcorrenciaRegistro(reg);
					controleInsercaoLote.insereRegistroEmArquivoTemporario(reg);
					// A non-empty ID_ANTIGO links the row to the stored row it replaces;
					// atualizarFilhos re-parents that row's descendants to the new id.
					String idAntigo = registro.getCampo("ID_ANTIGO").getValor();
					if (!idAntigo.equals("")) {
						atualizarFilhos(idAntigo, id, metadadosRegistro, persistencia, controleInsercaoLote, controleOcorrencia);
					}
				}
				registrosOrdenados.close();
			}
		}
		// Old rows are deleted only now because atualizarFilhos reads stored children by their old
		// parent id; deleting earlier would lose those descendants.
		excluirRegistros(metadadosRegistro, persistencia);
		try {
			// Writes the temporary files to the database and removes them. A failure here returns
			// false after the old rows have already been deleted.
			controleInsercaoLote.realizaFlushArquivosTemporariosParaBanco();
			controleInsercaoLote.removeArquivosTemporarios();
		} catch (ExcecaoManipulacaoArquivo e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
			return false;
		}
		if (tipoRegistroDinamico == EnumTipoRegistroDinamico.HIBRIDO) {
			// Runs replicarMapeamento with the rebuilt hybrid rows already in the database.
			replicarMapeamento(metadadosRegistro, escrituracao, fabricaObjetos, sessao, persistencia);
		}
		return true;
	}
	
	/**
	 * Configures the replication service with this escrituração's version, descriptor,
	 * persistence, object factory, and registers 0010 and 0020 taken from the session keys
	 * Registro0010 and Registro0020. It then sets the referential account table name; all of this
	 * happens before any replicate or calculate call.
	 */
	private void replicarMapeamento(MetadadosRegistro metadadosRegistro, Escrituracao escrituracao, FabricaObjetosVep fabricaObjetos, SessaoVep sessao, IPersistencia persistencia) throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
		FabricaControle.getSingleton().setarVersao(escrituracao);
		IControleReplicarDadosEcd controleReplicar = (IControleReplicarDadosEcd) FabricaControle.getSingleton().getServico(IControleReplicarDadosEcd.class);
		controleReplicar.iniciarControleOcorrencia(escrituracao.getDescritor());
		controleReplicar.setPersistencia(persistencia);
		controleReplicar.setDescritor(escrituracao.getDescritor());
		controleReplicar.setFabricaObjetos(fabricaObjetos);
		controleReplicar.setRegistro0010((Registro) sessao.getObjetoNaSessao("Registro0010"));
		controleReplicar.setRegistro0020((Registro) sessao.getObjetoNaSessao("Registro0020"));
		controleReplicar.setEscrituracao(escrituracao);
		controleReplicar.setarNomeTabelaContasReferenciais();
		// String.matches requires the whole id to equal one of the four values. L100, P100, S100
		// and U100 replicate balances and compute synthetic accounts for both initial and final
		// values; any other register takes final balances from K356 and computes VALOR.
		if (metadadosRegistro.getId().matches("L100|P100|S100|U100")) {
			controleReplicar.replicarSaldos(metadadosRegistro.getId());
			controleReplicar.calcularValorContasSinteticas(metadadosRegistro.getId(), "VAL_CTA_REF_INI");
			controleReplicar.calcularValorContasSinteticas(metadadosRegistro.getId(), "VAL_CTA_REF_FIN");
		} else {
			controleReplicar.replicarSaldosFinais("K356", metadadosRegistro.getId());
			controleReplicar.calcularValorContasSinteticas(metadadosRegistro.getId(), "VALOR");
		}
	}
	
	/**
	 * Turns off, for editing, every validator that RegistroUtils finds replaced by a formula.
	 * Register-level validators are checked first with a null field, then each field's validators;
	 * the change is made on the shared metadata objects.
	 */
	private void desabilitaValidadoresSubstituidos(MetadadosRegistro metadadosRegistro, FabricaObjetosVep fabricaObjetos, SessaoVep sessao) throws ExcecaoValidacao {
		List<MetadadosValidador> validadores = metadadosRegistro.getMetadadosValidadores();
		for (MetadadosValidador metadadosValidador : validadores) {
			if (RegistroUtils.existeFormulaParaRegra(metadadosRegistro, null, metadadosValidador, fabricaObjetos, sessao)) {
				metadadosValidador.setHabilitadoNaEdicao(false);
			}
		}
		for (MetadadosCampo metadadosCampo : metadadosRegistro.getMetadadosCampos()) {
			validadores = metadadosCampo.getMetadadosValidadores();
			for (MetadadosValidador metadadosValidador : validadores) {
				if (RegistroUtils.existeFormulaParaRegra(metadadosRegistro, metadadosCampo, metadadosValidador, fabricaObjetos, sessao)) {
					metadadosValidador.setHabilitadoNaEdicao(false);
				}
			}
		}
	}
	
	/**
	 * Returns the MIN_ID column of the first row returned for this register and parent id, or 0
	 * when the query returns no row.
	 */
	private long getMinId(Long id, MetadadosRegistro metadadosRegistro, IPersistencia persistencia) throws ExcecaoAcessoPersistencia {
		long menorId = 0;
		List<ParametrosOrdenacao> ordenacao = new ArrayList<ParametrosOrdenacao>();
		ordenacao.add(new ParametrosOrdenacao("ID", EnumOrdenacaoConsulta.ASCENDENTE));
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
		ParametroCampoValor parametro = new ParametroCampoValor("ID_PAI", String.valueOf(id));
		parametros.add(parametro);
		IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.SELECIONAR_MAIOR_ID_POR_ID_PAI.name(), parametros);
		Registro registro = (Registro) registros.next();
		if (registro != null) {
			menorId = Long.parseLong(registro.getCampo("MIN_ID").getValor());
		}
		registros.fechar();
		return menorId;
	}
	
	/**
	 * Pre-order walk: the register id comes first, then each child subtree in metadata order. M300
	 * with children M305 and M310, where M310 has M312, gives M300, M305, M310, M312.
	 */
	private void getIdRegistros(MetadadosRegistro metadadosRegistro, List<String> listaIdRegistros) {
		listaIdRegistros.add(metadadosRegistro.getId());
		for (MetadadosRegistro metadadosRegistroFilho : metadadosRegistro.getMetadadosRegistros()) {
			getIdRegistros(metadadosRegistroFilho, listaIdRegistros);
		}
	}
	
	/**
	 * Post-order: children are removed before their parent, ending with every stored row of the
	 * register itself.
	 */
	private void excluirRegistros(MetadadosRegistro metadadosRegistro, IPersistencia persistencia) throws ExcecaoAcessoPersistencia {
		for (MetadadosRegistro metadadosRegistroFilho : metadadosRegistro.getMetadadosRegistros()) {
			excluirRegistros(metadadosRegistroFilho, persistencia);
		}
		persistencia.getRegistroDAO().removerTodos(metadadosRegistro);
	}
	
	/**
	 * Year of the dynamic table package for this escrituração, capped at 2021; a final date in
	 * 2023 gives 2021 and one in 2019 gives 2019. A special situation uses the year before the
	 * year of the final date.
	 */
	private int obtemAnoPacoteTabelas(Escrituracao escrituracao) {
		int ano;
		if (escrituracao.isSituacaoEspecial()) { 
			ano = UtilData.pegaAno(UtilData.converterDate2DataSped(escrituracao.getDataFinal())) - 1;
		} else {
			ano = UtilData.pegaAno(UtilData.converterDate2DataSped(escrituracao.getDataFinal()));
		}

		return ano > 2021 ? 2021 : ano;
	}
	
	/**
	 * Re-parents the stored descendants of one replaced row. For each child register, rows whose
	 * ID_PAI is the old parent id get the next id after that register's occurrence count and the
	 * new parent id. They are written to the temporary file, and the method recurses with each
	 * row's own old id. A child with old id 12 under old parent 7, now 41, takes the next free id,
	 * and its children are then found by 12.
	 */
	private void atualizarFilhos(String idPaiAntigo, Long idPaiNovo, MetadadosRegistro metadadosRegistroPai, IPersistencia persistencia, IControleInsercaoLote controleInsercaoLote, IControleOcorrencia controleOcorrencia) throws ExcecaoAcessoPersistencia {
		List<MetadadosRegistro> metadadosRegistros = metadadosRegistroPai.getMetadadosRegistros();
		String idAntigo = null;
		for (MetadadosRegistro metadadosRegistro : metadadosRegistros) {
			long id = controleOcorrencia.getOcorrenciaRegistro(metadadosRegistro.getId());
			List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
			parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
			parametros.add(new ParametroCampoValor("ID_PAI", idPaiAntigo));
			IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro, EnumQueries.FILHOS_LANCAMENTO_COM_PAI.toString(), parametros);
			for (Registro registro : registros) {
				id++;
				idAntigo = registro.getId().toString();
				registro.setId(id);
				registro.setIdPai(idPaiNovo);
				controleOcorrencia.incrementaOcorrenciaRegistro(registro);
				controleInsercaoLote.insereRegistroEmArquivoTemporario(registro);
				atualizarFilhos(idAntigo, id, metadadosRegistro, persistencia, controleInsercaoLote, controleOcorrencia);
			}
			registros.fechar();
		}
	}
	
	/**
	 * Builds the OUTROS_CAMPOS fragment over fields from index 3, each getSql call wrapping the
	 * previous fragment. Editable fields take their value from REG and the rest from
	 * TABELA_DINAMICA; fewer than four fields give an empty string.
	 */
	private String getOutrosCampos(MetadadosRegistro metadadosRegistro, IPersistencia persistencia) {
		String sqlTemp = "";
		List<MetadadosCampo> metadadosCampos = metadadosRegistro.getMetadadosCampos();
		for (int i = 3; i < metadadosCampos.size(); i++) {
			MetadadosCampo metadadosCampo = metadadosCampos.get(i);
			List<ParametroCampoValor> parametrosParciais = new ArrayList<ParametroCampoValor>(); 
			if (metadadosCampo.getOutros() != null && metadadosCampo.getOutros().containsKey("editavel")) {
				parametrosParciais.add(new ParametroCampoValor("FONTE", "REG"));
			} else {
				parametrosParciais.add(new ParametroCampoValor("FONTE", "TABELA_DINAMICA"));
			}
			parametrosParciais.add(new ParametroCampoValor("CAMPO", metadadosCampo.getId()));
			parametrosParciais.add(new ParametroCampoValor("OUTROS_CAMPOS", sqlTemp));
			sqlTemp = persistencia.getRegistroDAO().getSql(EnumQueries.COMPATIBILIZAR_TABELA_DINAMICA_OUTROS_CAMPOS.name(), parametrosParciais);
		}
		return sqlTemp;
	}

	/**
	 * Fills defaults on the rebuilt register reg using the TABELA_DINAMICA_TIPO column of the
	 * query row registro. That column must be present because the R check at the end calls equals
	 * on it.
	 */
	private void tratamentosEspecificos(Registro reg, Registro registro, EnumTipoRegistroDinamico tipoRegistroDinamico, DescritorEscrituracao descritor, SessaoVep sessao, FabricaObjetosVep fabricaObjetos) {
		String tipo = registro.getCampo("TABELA_DINAMICA_TIPO").getValor();
		MetadadosCampo metadadosCampo = null;
		MetadadosRegistro metadadosRegistro = reg.getMetadadosRegistro();
		if (tipoRegistroDinamico == EnumTipoRegistroDinamico.COMUM) {
			metadadosCampo = reg.getCampo("VALOR").getMetadadosCampo();
			// COMUM fills an empty VALOR only. For a field with external definition, the type
			// modifier derived from CODIGO is set just before getTipo decides whether to write
			// 0,00, and is cleared to null afterwards.
			if (reg.getCampo("VALOR") != null && reg.getCampo("VALOR").getValor().isEmpty() && Campo.verificaVazio(reg.getCampo(metadadosCampo.getId()).getValor())) {
				if (metadadosCampo.isDefinicaoExterna()) {
					String codigo = reg.getCampo("CODIGO").getValor();
					ModificadorTipo modificadorTipo = UtilValidacao.obterModificadorTipo(codigo, descritor, metadadosRegistro, metadadosCampo, sessao, fabricaObjetos, persistenciaEscrituracao);
					metadadosCampo.setModificadorTipo(modificadorTipo);
				}
				if (metadadosCampo.getTipo() ==  EnumTipoCampo.NUMERICO || metadadosCampo.getTipo() ==  EnumTipoCampo.NUMERICO_COM_SINAL) {
					reg.getCampo("VALOR").setValor("0,00");
				}
				metadadosCampo.setModificadorTipo(null);
			}
		} else if (tipoRegistroDinamico == EnumTipoRegistroDinamico.COMUM_PERFIL) {
			metadadosCampo = reg.getCampo("VALOR").getMetadadosCampo();
			// COMUM_PERFIL applies the same rule, testing emptiness only through
			// Campo.verificaVazio.
			if (Campo.verificaVazio(reg.getCampo(metadadosCampo.getId()).getValor())) {
				if (metadadosCampo.isDefinicaoExterna()) {
					String codigo = reg.getCampo("CODIGO").getValor();
					ModificadorTipo modificadorTipo = UtilValidacao.obterModificadorTipo(codigo, descritor, metadadosRegistro, metadadosCampo, sessao, fabricaObjetos, persistenciaEscrituracao);
					metadadosCampo.setModificadorTipo(modificadorTipo);
				}
				if (metadadosCampo.getTipo() ==  EnumTipoCampo.NUMERICO || metadadosCampo.getTipo() ==  EnumTipoCampo.NUMERICO_COM_SINAL) {
					reg.getCampo("VALOR").setValor("0,00");
				}
				metadadosCampo.setModificadorTipo(null);
			}
		} else if (tipoRegistroDinamico == EnumTipoRegistroDinamico.HIBRIDO) {
			List<MetadadosCampo> metadadosCampos = reg.getMetadadosRegistro().getMetadadosCampos();
			// HIBRIDO looks only at fields from index 3 that have an editavel value. indireto is
			// left alone, valor gets 0,00 when empty, and indicador gets the value from
			// ControleColetarFormulas.obtemIndDc when empty.
			for (int i = 3; i < metadadosCampos.size(); i++) {
				metadadosCampo = metadadosCampos.get(i);
				if (metadadosCampo.getOutros() == null || metadadosCampo.getOutros().get("editavel") == null) {
					continue;
				}
				if (metadadosCampo.getOutros().get("editavel")[0].equals("indireto")) {
					continue;
				}
				if (metadadosCampo.getOutros().get("editavel")[0].equals("valor")) {
					if (Campo.verificaVazio(reg.getCampo(metadadosCampo.getId()).getValor())) {
						reg.getCampo(metadadosCampo.getId()).setValor("0,00");
					}
				} else if (metadadosCampo.getOutros().get("editavel")[0].equals("indicador")) {
					if (Campo.verificaVazio(reg.getCampo(metadadosCampo.getId()).getValor())) {
						reg.getCampo(metadadosCampo.getId()).setValor(ControleColetarFormulas.obtemIndDc(metadadosRegistro, registro, metadadosCampo));
					}
				}
			}
		} else if (tipoRegistroDinamico == EnumTipoRegistroDinamico.LANCAMENTOS){
			// LANCAMENTOS rows of type E or CA get VALOR 0,00 when it is empty. They get
			// IND_RELACAO 4 when it is empty and the launch type is exactly A, E, P or L.
			if (reg.getCampo("VALOR") != null && reg.getCampo("VALOR").getValor().isEmpty() && ("E".equals(tipo) || "CA".equals(tipo))) {
				if (Campo.verificaVazio(reg.getCampo("VALOR").getValor())) {
					reg.getCampo("VALOR").setValor("0,00");
				}
			}
			String tipoLancamento = registro.getCampo("TABELA_DINAMICA_TIPO_LANCAMENTO").getValor();
			if ("E".equals(tipo) || "CA".equals(tipo)) {
				if ("".equals(reg.getCampo("IND_RELACAO").getValor()) && tipoLancamento.matches("A|E|P|L")) {
					reg.getCampo("IND_RELACAO").setValor("4");
				}
			}
		}
		// For every type, rows of type R end with an empty VALOR, overriding any default set
		// above.
		if (tipo.equals("R")) {
			if (reg.getCampo("VALOR") != null && !reg.getCampo("VALOR").getValor().isEmpty()) {
				reg.getCampo("VALOR").setValor("");
			}
		}
	}

	/**
	 * Resets the flag read by ocorreuInconsistencia.
	 */
	public void limparFlagDescartouRegistro() {
		
		this.ocorreuInconsistencia = false;
	}

	public void limparFlagOcorreuInconsistenciaBalanco() {

		this.ocorreuInconsistenciaBalanco = false;
	}

	/**
	 * Reads the single 0000 register with an empty filter list; 0010 and 0020 below follow the
	 * same pattern.
	 */
	private Registro getRegistro0000(Escrituracao escrituracao, IPersistencia persistencia) throws ExcecaoAcessoPersistencia {
		
		return persistencia.getRegistroDAO().selecionarRegistro(escrituracao.getDescritor().getMetadadosRegistro("0000"), new ArrayList<>());
	}

	private Registro getRegistro0010(Escrituracao escrituracao, IPersistencia persistencia) throws ExcecaoAcessoPersistencia {
		
		return persistencia.getRegistroDAO().selecionarRegistro(escrituracao.getDescritor().getMetadadosRegistro("0010"), new ArrayList<>());
	}

	private Registro getRegistro0020(Escrituracao escrituracao, IPersistencia persistencia) throws ExcecaoAcessoPersistencia {
		
		return persistencia.getRegistroDAO().selecionarRegistro(escrituracao.getDescritor().getMetadadosRegistro("0020"), new ArrayList<>());
	}

	/**
	 * The persistence configuration is read first. Unless only the persistence is to be deleted,
	 * the master record is removed, and then the escrituração's own database, named by getNomeBD,
	 * is dropped. Any exception from either step is rethrown as the access exception.
	 */
	private void apagarEscrituracaoBanco(Escrituracao escrituracao, boolean apagarSomentePersistencia) {
		ConfiguracaoConexaoPersistencia configuracoes = PersistenciaEscrituracao.getConfiguracaoCamadaPersistenciaVep(escrituracao);

		try {
			if (!apagarSomentePersistencia) {
				PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().removerObjeto(escrituracao);
			}
			FachadaVepModuloPersistencia.getGerentePersistencia(escrituracao.getDescritor()).apagarPersistencia(escrituracao.getNomeBD(), configuracoes);
		}
		catch (Exception e) {
			throw FabricaExcecao.getExcecaoAcessoBanco(e);
		}
	}

	public void apagarEscrituracaoBanco(Escrituracao escrituracao) {

		apagarEscrituracaoBanco(escrituracao, false);
	}

	public void apagarEscrituracaoBancoSomentePersistencia(Escrituracao escrituracao) {

		apagarEscrituracaoBanco(escrituracao, true);
	}

	public InputStreamComProgresso getInputStreamExportarEscrituracao(ILeitorEscrituracao leitorEscrituracao, Escrituracao escrituracao, IPersistencia persistenciaEscrituracao, FabricaObjetosVep fabricaObjetos) throws ExcecaoAcessoPersistencia {
		// Gera o arquivo com registro totalizador quando o arquivo não estiver sincronizado
		return new InputStreamGeradorArquivoComTotalizador(leitorEscrituracao, escrituracao.getDescritor(), persistenciaEscrituracao, fabricaObjetos, !escrituracao.getEstado().isArquivoSincronizado());
	}

	/**
	 * Picks the escrituração with the latest final date among those with this CNPJ. On a tie, the
	 * later row replaces the chosen one when the chosen one is not rectifying (S) and the newcomer
	 * has tipEcf 0 or 1. With no match, the result is a new, empty Escrituracao rather than null.
	 */
	public Escrituracao getEscrituracaoMaisRecentePorCNPJ(String cnpj) throws ExcecaoBanco {
		IDAOGenerico<Escrituracao> dao = PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao();
		ParametroFiltro filtro = new ParametroFiltro("CNPJ", cnpj, EnumComparadores.IGUAL);
		List<ParametroFiltro> filtros = new ArrayList(Arrays.asList(filtro));
		List<Escrituracao> escrituracoes = dao.selecionarObjetosComFiltro(filtros);
		// The epoch start is the baseline, so any final date after it wins the first comparison.
		Date datafinal = new Date(0L);
		Escrituracao escrituracaoFinal = new Escrituracao();

		for (Escrituracao escrituracaoBanco : escrituracoes) {
			if (escrituracaoBanco.getDataFinal().after(datafinal)) {
				escrituracaoFinal = escrituracaoBanco;
				datafinal = escrituracaoBanco.getDataFinal();
			} else if (escrituracaoBanco.getDataFinal().equals(datafinal) && !escrituracaoFinal.getRetificadora().equals("S") && (escrituracaoBanco.getTipEcf().equals("0") || escrituracaoBanco.getTipEcf().equals("1"))) {
				escrituracaoFinal = escrituracaoBanco;
			}
		}

		return escrituracaoFinal;
	}

	/**
	 * Collects the ids of every register in blocks C and E at any depth, except those ending in
	 * 001 or 990, and sums their hashes in one SQL query.
	 */
	public long calcularSomatorioHashBlocos(Escrituracao escrituracao, IPersistencia persistencia) {
		List<MetadadosBloco> metadadosBlocos = escrituracao.getDescritor().getListaMetadadosBloco();
		List<String> ids = new ArrayList<String>();

		for (MetadadosBloco metadadosBloco : metadadosBlocos) {
			if (metadadosBloco.getId().equals("C") || metadadosBloco.getId().equals("E")) {
				List<MetadadosRegistro> metadadosRegistros = this.obterListaMetadadosRegistros(metadadosBloco.getMetadadosRegistros());

				for (MetadadosRegistro metadadosRegistro : metadadosRegistros) {
					String id = metadadosRegistro.getId();
					if (!id.endsWith("001") && !id.endsWith("990")) {
						ids.add(id);
					}
				}
			}
		}

		// Monta uma query com vários UNION ALL para depois somar os HASH
		List<ParametroCampoValor> parametrosUnion = new ArrayList<ParametroCampoValor>();
		ParametroCampoValor parametroUnion1 = new ParametroCampoValor("PARTE_1", null);
		ParametroCampoValor parametroUnion2 = new ParametroCampoValor("PARTE_2", null);
		parametrosUnion.add(parametroUnion1);
		parametrosUnion.add(parametroUnion2);
		String idQueryUnion = EnumQueries.UNION_ALL.name();
		List<ParametroCampoValor> parametrosSelectHash = new ArrayList<ParametroCampoValor>();
		ParametroCampoValor parametroSelectaHash = new ParametroCampoValor("REG", ids.get(0));
		parametrosSelectHash.add(parametroSelectaHash);
		String idQuerySelectHash = EnumQueries.SELECT_HASH.name();

		String querySelectHash = persistencia.getRegistroDAO().getSql(idQuerySelectHash, parametrosSelectHash);

		// Nests the selects. For ids A, B, C it starts with SELECT_HASH(A), then builds
		// UNION_ALL(SELECT_HASH(B), SELECT_HASH(A)), then UNION_ALL(SELECT_HASH(C), previous); the
		// same PARTE parameter objects are changed each turn.
		for (int i = 1; i < ids.size(); ++i) {
			parametroSelectaHash.setValor(ids.get(i));
			String parte1 = persistencia.getRegistroDAO().getSql(idQuerySelectHash, parametrosSelectHash);
			String parte2 = querySelectHash;
			parametroUnion1.setValor(parte1);
			parametroUnion2.setValor(parte2);
			querySelectHash = persistencia.getRegistroDAO().getSql(idQueryUnion, parametrosUnion);
		}

		List<ParametroCampoValor> parametros =new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("UNION", querySelectHash));
		String idQuery = EnumQueries.SUM_HASH.name();
		IIteradorRegistro iterador = persistencia.getRegistroDAO().executarPesquisa(idQuery, parametros);
		Registro registro = iterador.proximo();
		iterador.fechar();
		// An empty SOMA_HASH value counts as 0.
		return registro.getCampo("SOMA_HASH").getValor().isEmpty() ? 0L : Long.parseLong(registro.getCampo("SOMA_HASH").getValor());
	}

	/**
	 * Flattens the tree in pre-order, each register followed by all its descendants.
	 */
	private List<MetadadosRegistro> obterListaMetadadosRegistros(List<MetadadosRegistro> metadadosRegistros) {
		List<MetadadosRegistro> lista = new ArrayList();
		Iterator iterator = metadadosRegistros.iterator();

		while (iterator.hasNext()) {
			MetadadosRegistro metadadosRegistro = (MetadadosRegistro) iterator.next();
			lista.add(metadadosRegistro);
			lista.addAll(this.obterListaMetadadosRegistros(metadadosRegistro.getMetadadosRegistros()));
		}

		return lista;
	}
	
	/**
	 * Descriptor ids above 8000 select the _V2 variant of each query name, e.g.
	 * TABELA_DINAMICA_REMOVER_V2; lower ids use the base name.
	 */
	private String versaoQuery(DescritorEscrituracao descritor) {
		
		if (Integer.valueOf(descritor.getId()) > 8000) {
			return "_V2";
		}
		
		return "";
	}

}
