/*
 * Checks each auxiliary bookkeeping tied to a summary bookkeeping and gathers inconsistencies per
 * summary I012 record id. The caller first sets the summary and its auxiliaries through the
 * setters, then runs iniciar or validarContas. For each auxiliary, the summary's I012 record is
 * read and its COD_HASH_AUX is compared with the auxiliary's hash. Only when the hash matches are
 * the period, CNPJ, order number and account codes compared, either by streaming the auxiliary
 * file or by named queries on the summary's persistence. The helper methods share the current
 * inconsistency list field and add to it instead of returning results, and progress comes from
 * counters advanced once per auxiliary.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.validarcontas;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.filtro.ParametroFiltro;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.progresso.AcaoProgressiva;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EscrituracaoAuxiliar;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoAssinatura;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.comum.util.UtilDataInfra;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.assinar.IControleAssinarEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import com.google.inject.Inject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * ControleValidarContasResumidoAuxiliar responsável por validar as contas
 * da escrituração resumida contra as suas escriturações auxiliares.
 * 
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_LEIAUTE_ESCRITURACAO", versaoInicial = 1, versaoFinal = 3)
@VersaoServico(singleton = false, interfaceServico = IControleValidarContasResumidoAuxiliar.class, versao = 1)
public class ControleValidarContasResumidoAuxiliar extends AcaoProgressiva<Escrituracao, Object> implements IControleValidarContasResumidoAuxiliar {
	
	/**
	 * Keyed by the I012 id of each auxiliary. A new map is created at the start of every
	 * validarContas run, so results from a previous run survive only in the map that run returned.
	 */
	protected HashMap<Long, List<Inconsistencia>> mapInconsistencias = new HashMap<Long, List<Inconsistencia>>();
	
	/**
	 * List for the auxiliary being processed right now. validarContas rebinds it for each
	 * auxiliary, and periodoOk's callers, the hash check result and both account-check paths
	 * append to it.
	 */
	List<Inconsistencia> inconsistencias;
	
	/**
	 * Account codes from the auxiliary file's I015 records that were found in the summary.
	 * validarContasArquivo clears it on entry, and getContasAuxPresentesNaRes turns it into a
	 * query parameter.
	 */
	protected List<String> contasDaAuxiliarPresentesNaResumida = new ArrayList<String>();

	/**
	 * qtd de escriturações auxiliares a processar
	 */
	protected int totalAuxiliares;

	/**
	 * Incremented only after an auxiliary's result has been persisted. Together with
	 * totalAuxiliares it drives getProgresso.
	 */
	protected int auxiliaresProcessadas;
	
	/**
	 * Set to the auxiliary under validation and left on the last one after the loop ends.
	 */
	protected Escrituracao objetoProcessado;
	
	/**
	 * Must be set before validarContas. Its dates and CNPJ are the reference values used by
	 * periodoOk and cnpjOk.
	 */
	protected Escrituracao resumida;
	
	protected List<EscrituracaoAuxiliar> auxiliares;
	
	/**
	 * Passed to the hierarchical reader when an auxiliary is read from its file.
	 */
	@Inject
	protected SessaoVep sessao;
	
	/**
	 * Opens the summary's persistence once and reuses its DAO for every auxiliary. The auxiliary
	 * file is opened even on the database path, so a missing file throws before any check runs. An
	 * exception ends the loop: auxiliaries already handled stay persisted, and the rest are not
	 * touched.
	 */
	@Override
	public Map<Long, List<Inconsistencia>> validarContas() throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia, ExcecaoLeitorEscrituracao, ExcecaoArquivo, ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado, IOException, ExcecaoBanco {
		/*
		 * inicializa os atributos e abre a persistencia da resumida
		 */
		mapInconsistencias = new HashMap<Long, List<Inconsistencia>>();
		IPersistencia persistenciaResumida = PersistenciaPVA.getSingleton().abrirPersistencia(resumida);
		IRegistroDAO registroDAOResumida = persistenciaResumida.getRegistroDAO();
		// The denominator for getProgresso is fixed here, before any auxiliary is processed.
		totalAuxiliares = auxiliares.size();
		auxiliaresProcessadas = 0;
		
		for (EscrituracaoAuxiliar escrituracaoAuxiliar : auxiliares) {
			// A fresh list for each auxiliary. The map entry added after the checks keeps this
			// exact list.
			inconsistencias = new ArrayList<Inconsistencia>();
			Escrituracao auxiliar = escrituracaoAuxiliar.getEscrituracao();
			objetoProcessado = auxiliar;
			long idI012 = escrituracaoAuxiliar.getIdI012();
			/*
			 * recupera o registro I012 correspondente a auxiliar da resumida em processamento
			 */
			MetadadosRegistro metadadosRegistro = resumida.getDescritor().getMetadadosRegistro("I012");
			// The summary's I012 record for this auxiliary. Its NUM_ORD and COD_HASH_AUX are the
			// values the auxiliary is checked against.
			Registro registro = registroDAOResumida.selecionarRegistro(metadadosRegistro, idI012);
			File arquivo = new File(auxiliar.getLocalizacaoArquivo());
			// Try-with-resources closes the stream even if a check throws. Only the file branch
			// actually reads from it.
			try (FileInputStream fis = new FileInputStream(arquivo)){
				String numOrd = registro.getCampo("NUM_ORD").getValor();
				// Strips leading zeros only, so it matches the I030 NUM_ORD handled the same way:
				// "0007" becomes "7", and "000" becomes "".
				numOrd = numOrd.replaceFirst("^0*", "");
				// A hash mismatch records a single inconsistency on COD_HASH_AUX. No period, CNPJ
				// or account checks run for that auxiliary.
				boolean hashOk = validarHash(auxiliar, arquivo, registro);
				if (!hashOk) {//hash não confere
					inconsistencias.add(getInconsistencia(registro, registro.getCampo("COD_HASH_AUX"), MensagensSistema.MSG_HASH_INVALIDO.getMensagem()));
				} else {//hash confere
					// A null getNomeBD sends the auxiliary down the file-reading path. Otherwise
					// its database name is passed as a parameter to the summary's queries.
					if (auxiliar.getNomeBD() == null) {//esta em arquivo
						boolean isCopiaSeguranca = false;
						// The reader is created as signed when the auxiliary has signers, and
						// never as a backup copy.
						ILeitorEscrituracao leitor = ControleEscrituracao.getSingleton().getLeitorHierarquico(fis, auxiliar.getDescritor(), arquivo.length(),
								!auxiliar.getAssinantes().isEmpty(), isCopiaSeguranca, false, sessao);
						validarContasArquivo(leitor, resumida.getDescritor(), persistenciaResumida, idI012, numOrd);
						leitor.fechar();
					} else {//esta em banco
						validarContasBanco(auxiliar, resumida.getDescritor(), persistenciaResumida, idI012, numOrd);
					}
				}
			}
			// Stored even when the list is empty, so every processed auxiliary gets a key.
			// isValido is true only when no inconsistency was found, and it is saved right away so
			// a later failure does not lose it.
			mapInconsistencias.put(idI012, inconsistencias);
			escrituracaoAuxiliar.setIsValido(inconsistencias.isEmpty());
			PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracaoAuxiliar().atualizar(escrituracaoAuxiliar);
			auxiliaresProcessadas++;
		}
		return mapInconsistencias;
	}
	
	/**
	 * Entry point for the progressive action. Any exception is wrapped and registered instead of
	 * propagated, and partial results remain in mapInconsistencias.
	 */
	public void iniciar() {
		try {
			validarContas();
		} catch (Exception e) {
			registrarExcecao(new ExcecaoAcaoProgressiva(e));
		} 
	}
	
	/**
	 * @param auxiliar
	 * @param arquivo
	 * @param registro
	 * @throws ExcecaoArquivo
	 * @throws ExcecaoAssinatura
	 * @throws ExcecaoProcessoCanceladoOuFechado 
	 */
	protected boolean validarHash(Escrituracao auxiliar, File arquivo, Registro registro) throws ExcecaoArquivo, ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado{
		// There are three outcomes. With signature data whose hash check failed, the result is
		// false. With a valid signature, the signature's file hash must equal COD_HASH_AUX
		// exactly, including case. Without signature data, UtilitarioHash.comparaHashSHA1 compares
		// the file itself against COD_HASH_AUX.
		IControleAssinarEscrituracao controleRecuperarDadosAssinatura = (IControleAssinarEscrituracao) FabricaControle.getSingleton().getServico(IControleAssinarEscrituracao.class);
		List<DadosAssinatura> dadosAssinaturas = controleRecuperarDadosAssinatura.recuperarInformacoesAssinaturas(auxiliar, false);
		DadosAssinatura dadosAssinatura = null;
		// Only the first signature entry is consulted. A null list is treated as an unsigned
		// auxiliary.
		if (dadosAssinaturas != null){
			dadosAssinatura = dadosAssinaturas.get(0);
		}
		if (dadosAssinatura != null) {
			if (! dadosAssinatura.isAssinaturaHashOK()) {//assinatura inválida
				return false;
			} else {//assinatura válida
				return dadosAssinatura.getHashArquivo().equals(registro.getCampo("COD_HASH_AUX").getValor());
			}
		} else {//auxiliar não assinada
			return UtilitarioHash.comparaHashSHA1(arquivo, registro.getCampo("COD_HASH_AUX").getValor());
		}
	}

	/**
	 * @param auxiliar
	 * @param descritor
	 * @param persistenciaResumida
	 * @param idI012Resumida
	 * @param numOrd
	 * @throws ExcecaoAcessoPersistencia
	 */
	protected void validarContasBanco(Escrituracao auxiliar, DescritorEscrituracao descritor, IPersistencia persistenciaResumida, long idI012Resumida, String numOrd) throws ExcecaoAcessoPersistencia {
		// Checks run in this order: period, CNPJ, order number, then accounts in both directions.
		// Each of the first three stops the method at its first failure with one inconsistency,
		// while the account checks add one inconsistency per row.
		IRegistroDAO registroDAOResumida = persistenciaResumida.getRegistroDAO();
		
		MetadadosRegistro metadados = descritor.getMetadadosRegistro("0000");
		// The first 0000 record of the summary, selected with no filter. It carries the period
		// inconsistency on REG and the CNPJ inconsistency on CNPJ.
		Registro registro0000Resumida = registroDAOResumida.selecionarPrimeiroRegistro(metadados, new ArrayList<>());
		
		// The database dates are converted with converteDataBanco2SpedContabil before periodoOk,
		// whereas the file path passes DT_INI and DT_FIN as read.
		String dtIniAuxiliar = UtilDataInfra.converteDataBanco2SpedContabil(auxiliar.getDataInicial());
		String dtFinAuxiliar = UtilDataInfra.converteDataBanco2SpedContabil(auxiliar.getDataFinal());
		String cnpjAuxiliar = auxiliar.getCnpj();
		
		//verifica se o periodo é compativel com a resumida
		if (!periodoOk(dtIniAuxiliar, dtFinAuxiliar)) {//periodos incompativeis
			inconsistencias.add(getInconsistencia(registro0000Resumida, registro0000Resumida.getCampo("REG"), 
					MensagensSistema.MSG_PERIODO_INCOMPATIVEL.getMensagem()));
			return;
		}
		
		//verifica se o CNPJ é compativel com o da resumida
		if (!cnpjOk(cnpjAuxiliar)) {//cnpj incompativel
			inconsistencias.add(getInconsistencia(registro0000Resumida, registro0000Resumida.getCampo("CNPJ"),
					MensagensSistema.MSG_CNPJ_INCOMPATIVEL.getMensagem()));
			return;
		}
		
		//verifica se o numero do livro auxiliar confere com a Identificação do livro da resumida
		
		//metadados e parametros da pesquisa I030 - numero de ordem do livro auxiliar
		metadados = descritor.getMetadadosRegistro("I030");
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		// RECUPERAR_NUM_ORD_AUXILIAR is given the auxiliary database name and the summary order
		// number. If no row comes back, the check passes.
		parametros.add(new ParametroCampoValor("NOME_BD_AUX", auxiliar.getNomeBD()));
		parametros.add(new ParametroCampoValor("NUM_ORD_RES", numOrd));
		
		IIteradorRegistro registros = registroDAOResumida.executarPesquisa(metadados, EnumQueries.RECUPERAR_NUM_ORD_AUXILIAR.name(), parametros);
		
		for (Registro registro : registros) {
			String numOrdAuxiliar = registro.getCampo("NUM_ORD").getValor();
			numOrdAuxiliar = numOrdAuxiliar.replaceFirst("^0*", "");//Remove zeros a esquerda do numOrd
			// The first I030 row whose stripped NUM_ORD differs adds one inconsistency on the
			// summary I012's NUM_ORD and ends the method.
			if (!numOrd.equals(numOrdAuxiliar)) {//numero de ordem incompativel
				metadados = descritor.getMetadadosRegistro("I012");
				Registro registroI012Resumida = registroDAOResumida.selecionarRegistro(metadados, idI012Resumida);
				inconsistencias.add(getInconsistencia(registroI012Resumida, registroI012Resumida.getCampo("NUM_ORD"),
						MensagensSistema.MSG_NUM_ORD_INCOMPATIVEL.getMensagem()));
				return;
			}
		}
		registros.fechar();
		
		//verifica se as contas resumidas estão na auxiliar
		//meta dados I015
		metadados = descritor.getMetadadosRegistro("I015");
		//parametro id I012
		parametros = new ArrayList<ParametroCampoValor>();
		// The same two parameters serve both account queries below.
		parametros.add(new ParametroCampoValor("ID_I012_RES", String.valueOf(idI012Resumida)));

		//dados bancos
		parametros.add(new ParametroCampoValor("NOME_BD_AUX", auxiliar.getNomeBD()));

		registros = registroDAOResumida.executarPesquisa(metadados, EnumQueries.BATER_RESUMIDA_AUXILIAR.name(), parametros);

		// Per the message, each row is a summary account missing from the auxiliary, flagged on
		// its COD_CTA_RES.
		for (Registro registro : registros) {
			inconsistencias.add(getInconsistencia(registro, registro.getCampo("COD_CTA_RES"), 
					MensagensSistema.MSG_CONTA_NAO_IDENTIFICADA_NA_AUXILIAR.getMensagem()));
		}
		registros.fechar();
		
		//verifica se as contas auxiliares estão na resumida
		registros = registroDAOResumida.executarPesquisa(metadados, EnumQueries.BATER_AUXILIAR_RESUMIDA.name(), parametros);

		// Each row here is flagged as an auxiliary account not identified in the summary.
		for (Registro registro : registros) {
			inconsistencias.add(getInconsistencia(registro, registro.getCampo("COD_CTA_RES"), 
					MensagensSistema.MSG_CONTA_NAO_IDENTIFICADA_NA_RESUMIDA.getMensagem()));
		}
		registros.fechar();

	}
	
	/**
	 * @param leitorAuxiliar
	 * @param descritor
	 * @param persistenciaResumida
	 * @param idI012Resumida
	 * @param numOrd
	 * @throws ExcecaoAcessoPersistencia
	 * @throws ExcecaoRegistroCorrompido
	 * @throws ExcecaoLeitorEscrituracao
	 * @throws ExcecaoProcessoCanceladoOuFechado 
	 */
	protected void validarContasArquivo(ILeitorEscrituracao leitorAuxiliar, DescritorEscrituracao descritor, IPersistencia persistenciaResumida, 
			long idI012Resumida, String numOrd) throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido, ExcecaoLeitorEscrituracao, ExcecaoProcessoCanceladoOuFechado{
		// The reader only moves forward, so the steps follow record order in the file: 0000 first,
		// then the I015/I012 block, then I030. For that reason the I030 check has to come after
		// the account scan.
		IRegistroDAO registroDAOResumida = persistenciaResumida.getRegistroDAO();
		
		MetadadosRegistro metadados = descritor.getMetadadosRegistro("0000");
		Registro registro0000Resumida = registroDAOResumida.selecionarPrimeiroRegistro(metadados, new ArrayList<>());

		// The first record read is taken as the auxiliary's 0000, and its DT_INI, DT_FIN and CNPJ
		// values are used as read.
		Registro registro0000Auxiliar = leitorAuxiliar.getProximoRegistro();
		String dtIniAuxiliar = registro0000Auxiliar.getCampo("DT_INI").getValor();
		String dtFinAuxiliar = registro0000Auxiliar.getCampo("DT_FIN").getValor();
		String cnpjAuxiliar = registro0000Auxiliar.getCampo("CNPJ").getValor();
		
		//verifica se o periodo é compativel com a resumida
		if (!periodoOk(dtIniAuxiliar, dtFinAuxiliar)) {//periodos incompativeis
			inconsistencias.add(getInconsistencia(registro0000Resumida, registro0000Resumida.getCampo("REG"), 
					MensagensSistema.MSG_PERIODO_INCOMPATIVEL.getMensagem()));
			return;
		}
		
		//verifica se o CNPJ é compativel com o da resumida
		if (!cnpjOk(cnpjAuxiliar)) {//cnpj incompativel
			inconsistencias.add(getInconsistencia(registro0000Resumida, registro0000Resumida.getCampo("CNPJ"),
					MensagensSistema.MSG_CNPJ_INCOMPATIVEL.getMensagem()));
			return;
		}
		
		//avança o leitor até o I015
		Registro registro = registro0000Auxiliar;
		metadados = descritor.getMetadadosRegistro("I015");
		// Skips records whose metadata come before I015 in the descriptor order. It stops at the
		// end of the file, at a non-record, or at the first record that is not before I015.
		while (!leitorAuxiliar.isFimDaEscrituracao() && registro.isRegistro() && registro.getMetadadosRegistro().isAnterior(metadados)) { //vai até o I015
			registro = leitorAuxiliar.getProximoRegistro();
		}
		
		//verifica se as contas auxiliares estão na resumida
		List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
		// A single filter is reused and only its value changes per account. Because it filters on
		// COD_CTA_RES alone, a match in any I015 of the summary counts, not only those under this
		// I012.
		FiltroCampoValorComparador filtro = new FiltroCampoValorComparador();
		filtro.setId("COD_CTA_RES");
		filtro.setComparador(EnumComparadores.IGUAL);
		filtros.add(filtro);
		long qtd = 0;
		contasDaAuxiliarPresentesNaResumida.clear();
		
		// Consumes interleaved I015 and I012 records and stops at the first other record. That
		// record is where the I030 search below begins.
		while (registro.isRegistro() && (registro.getMetadadosRegistro().getId().equals("I015") ||
				registro.getMetadadosRegistro().getId().equals("I012"))) {
			if (registro.getMetadadosRegistro().getId().equals("I015")) {
				filtro.setValor(registro.getCampo("COD_CTA_RES").getValor());
				qtd = registroDAOResumida.selecionarQuantidade(metadados, filtros);
				// A count of zero flags the auxiliary's own record and field. A nonzero count
				// remembers the code, and a repeated code is simply added again.
				if (qtd == 0) {
					inconsistencias.add(getInconsistencia(registro, registro.getCampo("COD_CTA_RES"), 
							MensagensSistema.MSG_CONTA_NAO_IDENTIFICADA_NA_RESUMIDA.getMensagem()));
				}
				else{
					contasDaAuxiliarPresentesNaResumida.add(registro.getCampo("COD_CTA_RES").getValor());						
				}
			}
			registro = leitorAuxiliar.getProximoRegistro();
		}
		
		// Checa se as contas da resumida estão presentes na auxiliar
		metadados = descritor.getMetadadosRegistro("I015");

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("ID_I012_RES", String.valueOf(idI012Resumida)));
		// The quoted code list built from the accounts found above goes to
		// BATER_RESUMIDA_AUXILIAR_ARQUIVO. Per the message, its rows are summary accounts under
		// this I012 that are missing from the auxiliary.
		parametros.add(new ParametroCampoValor("CONTAS_RES_PRESENTES_NA_AUX", getContasAuxPresentesNaRes()));

		IIteradorRegistro registros = registroDAOResumida.executarPesquisa(metadados, EnumQueries.BATER_RESUMIDA_AUXILIAR_ARQUIVO.name(), parametros);
		for (Registro reg : registros) {
			inconsistencias.add(getInconsistencia(reg, reg.getCampo("COD_CTA_RES"), 
					MensagensSistema.MSG_CONTA_NAO_IDENTIFICADA_NA_AUXILIAR.getMensagem()));
		}
		
		//verifica se o numero do livro auxiliar é igual ao numero do livro na auxiliar
		metadados = descritor.getMetadadosRegistro("I030");
		
		// Advances until an I030 is reached, until a record that is not before I030, or until the
		// end of the file.
		while (!leitorAuxiliar.isFimDaEscrituracao() && registro.isRegistro() && !registro.getMetadadosRegistro().getId().equals("I030") 
				&& registro.getMetadadosRegistro().isAnterior(metadados)) { //vai até o I030
			registro = leitorAuxiliar.getProximoRegistro();
		}
		// When no I030 is reached, no order-number inconsistency is added.
		if (registro.getMetadadosRegistro().getId().equals("I030")) {
			String numOrdAuxiliar = registro.getCampo("NUM_ORD").getValor();
			numOrdAuxiliar = numOrdAuxiliar.replaceFirst("^0*", "");//Remove zeros a esquerda do numOrd
			if (!numOrd.equals(numOrdAuxiliar)) {
				metadados = descritor.getMetadadosRegistro("I012");
				Registro registroI012Resumida = registroDAOResumida.selecionarRegistro(metadados, idI012Resumida);
				inconsistencias.add(getInconsistencia(registroI012Resumida, registroI012Resumida.getCampo("NUM_ORD"),
						MensagensSistema.MSG_NUM_ORD_INCOMPATIVEL.getMensagem()));
				
			}
		}
		
		registros.fechar();
	}

	/**
	 * @param dtIniAuxiliar
	 * @param dtFinAuxiliar
	 * @return
	 */
	protected boolean periodoOk(String dtIniAuxiliar, String dtFinAuxiliar) {
		// Both period ends count, so this is an overlap test: true when either end of one period
		// lies inside the other. For example, with the summary covering months 1 to 12 and the
		// auxiliary months 6 to 18, the auxiliary start falls within the summary, giving true. An
		// auxiliary covering months 13 to 24 makes all four tests false.
		String dtIniResumida = UtilDataInfra.converteDataBanco2SpedContabil(resumida.getDataInicial());
		String dtFinResumida = UtilDataInfra.converteDataBanco2SpedContabil(resumida.getDataFinal());
		
		// os periodos sao compativeis quando alguma data inicial ou final de um esta dentro do outro
		if((UtilDataInfra.data1MenorIgualData2(dtIniResumida	, dtIniAuxiliar) 	&&
			UtilDataInfra.data1MaiorIgualData2(dtFinResumida	, dtIniAuxiliar)) ||
		   
		   (UtilDataInfra.data1MenorIgualData2(dtIniResumida	, dtFinAuxiliar) 	&&
            UtilDataInfra.data1MaiorIgualData2(dtFinResumida	, dtFinAuxiliar))	||
            
           (UtilDataInfra.data1MenorIgualData2(dtIniAuxiliar	, dtIniResumida) 	&&
            UtilDataInfra.data1MaiorIgualData2(dtFinAuxiliar	, dtIniResumida)) ||
           
           (UtilDataInfra.data1MenorIgualData2(dtIniAuxiliar	, dtFinResumida) 	&&
            UtilDataInfra.data1MaiorIgualData2(dtFinAuxiliar	, dtFinResumida)))	{
			return true;
		}
		return false;
	}

	/**
	 * @param cnpjAuxiliar
	 * @return
	 */
	protected boolean cnpjOk(String cnpjAuxiliar) {
		// Only the first eight characters are compared. Both values need at least eight
		// characters, or substring throws StringIndexOutOfBoundsException.
		return resumida.getCnpj().substring(0, 8).equals(cnpjAuxiliar.substring(0, 8));
	}
	
	/**
	 * @param escAux
	 * @return
	 * @throws ExcecaoBanco 
	 */
	private Escrituracao getEscrituracaoBanco(EscrituracaoAuxiliar escAux) throws ExcecaoBanco {
		// Finds an escrituracao whose hashArquivoSemAssinatura equals the auxiliary's
		// getCodHashAux. It returns the first match, or null when there is none.
		List<ParametroFiltro> filtros = new ArrayList<ParametroFiltro>();
		ParametroFiltro filtro = new ParametroFiltro("hashArquivoSemAssinatura", escAux.getCodHashAux(),
				br.gov.tordetra.bdembutido.querydinamica.filtro.EnumComparadores.IGUAL);
		filtros.add(filtro);

		List<Escrituracao> escrituracoes = PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().selecionarObjetosComFiltro(filtros);
		if (escrituracoes.isEmpty()) {
			return null;
		}
		return escrituracoes.get(0);
	}

	@Override
	public List<EscrituracaoAuxiliar> getEscrituracoesAuxiliares(Escrituracao escResumida) throws ExcecaoBanco {
		/*
		 * busca no banco a lista de auxiliares da resumida
		 */
		List<ParametroFiltro> filtros = new ArrayList<ParametroFiltro>();
		// Loads the auxiliaries whose idResumida is the summary's id. isEmBanco, the location and
		// the attached escrituracao change only when the hash lookup finds a match.
		ParametroFiltro filtro = new ParametroFiltro("idResumida", escResumida.getId(),
				br.gov.tordetra.bdembutido.querydinamica.filtro.EnumComparadores.IGUAL);
		filtros.add(filtro);
		List<EscrituracaoAuxiliar> escrituracoesAuxiliares = PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracaoAuxiliar().selecionarObjetosComFiltro(filtros);
		for (EscrituracaoAuxiliar escrituracaoAuxiliar : escrituracoesAuxiliares) {
			Escrituracao escAux = getEscrituracaoBanco(escrituracaoAuxiliar);
			/*
			 * por padrão não esta no banco
			 */
			escrituracaoAuxiliar.setIsEmBanco(false);
			
			if (escAux != null) {
				escrituracaoAuxiliar.setIsEmBanco(true);
				escrituracaoAuxiliar.setLocalizacao(escAux.getLocalizacaoArquivo());
				escrituracaoAuxiliar.setEscrituracao(escAux);
			}
		}
		
		return escrituracoesAuxiliares;
	}
	
	protected String getContasAuxPresentesNaRes() {
		// Each code is wrapped in quotes and followed by a comma, and a final '' closes the list,
		// so an empty list still yields "''". For codes 1.1 and A'B the result is '1.1','A''B',''.
		StringBuilder valorParametro = new StringBuilder("");
		for (String conta : contasDaAuxiliarPresentesNaResumida) {
			valorParametro.append("'");
			// escapa aspas simples do codigo da conta, que entra literal na consulta
			valorParametro.append(conta == null ? null : conta.replace("'", "''"));
			valorParametro.append("',");
		}
		valorParametro.append("''");
		return valorParametro.toString();
	}

	protected Inconsistencia getInconsistencia(Registro registro, Campo campo, String idMsg) {
		// Builds an error through FabricaInconsistencia from the message id, record and field,
		// passing null as the last argument.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}
	
	public int getProgresso() {
		// Integer percentage truncated toward zero: with 2 of 3 processed, 200 / 3 gives 66.
		return (auxiliaresProcessadas * 100) / totalAuxiliares;
	}

	public void encerrar() {
	}
	
	@Override
	public Escrituracao getObjetoProcessado() {
		return objetoProcessado;
	}
	
	@Override
	public HashMap<Long, List<Inconsistencia>> getMapInconsistencias() {
		// Returns the live map, which the next validarContas run replaces.
		return mapInconsistencias;
	}
	
	@Override
	public void setResumida(Escrituracao resumida) {
		this.resumida = resumida;
	}
	
	@Override
	public void setAuxiliares(List<EscrituracaoAuxiliar> auxiliares) {
		// The list is kept by reference, and validarContas updates isValido on its entries.
		this.auxiliares = auxiliares;
	}
}
