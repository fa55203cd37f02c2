/*
 * Builds the E155 and E355 records of the escrituração from ECD data when the ECD has C157 records
 * after the opening balance, and otherwise hands the work to the superclass. The steps run in a
 * fixed order: the auxiliary tables for saldos and proporções are recreated and registered in
 * META_INF, saldos are filled per C150 period from C155, C355 and C157 data, proportions are
 * computed backwards from the last C150 with C157 and the saldos rebuilt from them, closed
 * accounts are carried to later periods, and finally E155 and E355 rows are produced from the
 * auxiliary tables by queries. Every write goes through a batch-insertion control that stages
 * records in temporary files and then flushes them to the database. The fields descritorEcd,
 * controleInsercaoLote and maxIdRegistroSaldosEcd carry state between these steps, so they must
 * run in the order recuperarDadosEcd calls them. It also supplies the V2 rules and queries for the
 * C157 checks used by the superclass.
 */
package br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecd;

import br.gov.tordetra.bdembutido.querydinamica.ordenacao.EnumOrdenacaoConsulta;
import br.gov.tordetra.bdembutido.querydinamica.ordenacao.ParametrosOrdenacao;
import br.gov.tordetra.comum.arquivo.excecao.ExcecaoManipulacaoArquivo;
import br.gov.tordetra.comum.nucleo.controle.insercaolote.ControleInsercaoLoteRegistrosEspecificados;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.InconsistenciaEcd;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.regras.ecd.RegraC157DivergenteDaEcdAnterior;
import br.gov.tordetra.sped.irpjpva.validador.regras.ecd.RegraC157Obrigatorio;
import br.gov.tordetra.sped.irpjpva.validador.regras.ecd.RegraC157SemProporcao;
import br.gov.tordetra.sped.irpjpva.validador.regras.ecd.RegraCtaCcusEcdAnteriorDivergenteAbstract;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.persistenciabd.entidade.MetaInf;
import br.gov.tordetra.vepxml.validador.controles.IControleInsercaoLote;
import br.gov.tordetra.vepxml.validador.controles.IControleOcorrencia;
import br.gov.tordetra.vepxml.validador.controles.impl.ControleOcorrencia;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Registered as version 1 of the IControleRecuperarDadosEcd service for versions 2 to 2 of
 * MODULO_GERAL_ECF; it overrides recuperarDadosEcd, removerTabelasAuxiliares and the C157 rule
 * hooks of ControleRecuperarDadosEcd.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_ECF", versaoInicial = 2, versaoFinal = 2)
@VersaoServico(interfaceServico = IControleRecuperarDadosEcd.class, versao = 1)
public class ControleRecuperarDadosEcdV2 extends ControleRecuperarDadosEcd implements IControleRecuperarDadosEcdV2 {

	/**
	 * Descriptor of the auxiliary records SALDOS_ECD and PROPORCOES, set by
	 * iniciarControleInsercaoLote from getDescritorEcd(); the three table-building steps read it,
	 * so it must be set before they run.
	 */
	protected DescritorEscrituracao descritorEcd;

	/**
	 * Occurrence control handed to the batch insertion; it is replaced in recuperarDadosEcd when
	 * work switches from the auxiliary records to E155 and E355.
	 */
	protected IControleOcorrencia controleOcorrencia;

	/**
	 * Batch insertion in use, first for SALDOS_ECD and PROPORCOES, then for E155 and E355; each
	 * phase follows the cycle criarArquivosTemporarios, insereRegistroEmArquivoTemporario,
	 * realizaFlushArquivosTemporariosParaBanco, removeArquivosTemporarios.
	 */
	protected IControleInsercaoLote controleInsercaoLote;

	/**
	 * Last id given to a reg_saldos_ecd row when inverterTabelaAuxiliar rebuilds that table;
	 * expandirContasEncerradasNaTabelaAuxiliar numbers its new rows from the next value so ids do
	 * not repeat.
	 */
	private long maxIdRegistroSaldosEcd;

	/**
	 * The proportions table is dropped and recreated before the C157 check, so it is emptied even
	 * when the superclass path is taken.
	 */
	@Aguarde(tituloJanela = "Aguarde...", tituloAcao = "Gerando Bloco E...", identificador = "Gerando Bloco E...")
	@Override
	public void recuperarDadosEcd() throws ExcecaoAcessoPersistencia, ExcecaoManipulacaoArquivo {
		persistencia.getRegistroDAO().executarAlteracao(EnumQueries.APAGAR_TABELA_PROPORCOES.name(), new ArrayList<ParametroCampoValor>());
		persistencia.getRegistroDAO().executarAlteracao(EnumQueries.CRIAR_TABELA_PROPORCOES.name(), new ArrayList<ParametroCampoValor>());
		// temC157PosInicio has already run the superclass recovery whenever it returns false, so
		// nothing is left to do here.
		if (!temC157PosInicio()) {
			return;
		}
		calcularPeriodos();
		// Must come before the three table steps below, which use descritorEcd and the batch
		// control created here for SALDOS_ECD and PROPORCOES.
		iniciarControleInsercaoLote();
		// The auxiliary tables are listed in META_INF only while they are filled, inverted and
		// expanded, and are taken out right after.
		inserirTabAuxNoMetaInf("saldos_ecd");
		inserirTabAuxNoMetaInf("proporcoes");
		povoarTabelaAuxiliar();
		inverterTabelaAuxiliar();
		expandirContasEncerradasNaTabelaAuxiliar();
		removerTabAuxDoMetaInf("saldos_ecd");
		removerTabAuxDoMetaInf("proporcoes");
		// From here the batch control works on the escrituração descriptor and only on E155 and
		// E355, replacing the one used for the auxiliary tables.
		controleOcorrencia = new ControleOcorrencia(escrituracao.getDescritor());
		List<String> listaIdRegistros = new ArrayList<String>();
		listaIdRegistros.add(escrituracao.getDescritor().getMetadadosRegistro("E155").getId());
		listaIdRegistros.add(escrituracao.getDescritor().getMetadadosRegistro("E355").getId());
		controleInsercaoLote = new ControleInsercaoLoteRegistrosEspecificados(escrituracao.getDescritor(), persistencia, controleOcorrencia, listaIdRegistros);
		// Temporary files must exist before gerarRegistrosE stages rows; both record types are
		// staged first and then flushed together in one pass.
		controleInsercaoLote.criarArquivosTemporarios();
		// E155 first, then E355; each call deletes the old records of its type and numbers its
		// rows from 1.
		gerarRegistrosE("E155", EnumQueries.GERA_E155_VIA_TAB_AUX.name());
		gerarRegistrosE("E355", EnumQueries.GERA_E355_VIA_TAB_AUX.name());
		controleInsercaoLote.realizaFlushArquivosTemporariosParaBanco();
		controleInsercaoLote.removeArquivosTemporarios();
	}

	/**
	 * Replaces all records of idRegistro with the rows of the named query. The last column of each
	 * row holds the parent id; it is taken off the field list and set as idPai, so the remaining
	 * fields must match the record layout. Ids restart at 1 per type, e.g. the third row becomes
	 * id 3 with idPai taken from its last column. Rows are only staged in temporary files; the
	 * caller flushes them.
	 */
	protected void gerarRegistrosE(String idRegistro, String query) {
		// Existing records of this type are deleted first, so running again does not duplicate
		// them.
		persistencia.getRegistroDAO().removerTodos(escrituracao.getDescritor().getMetadadosRegistro(idRegistro));
		IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(query, new ArrayList());
		long id = 1;
		for (Registro registro : registros) {
			List<Campo> campos = registro.getCampos();
			// Removing the last field leaves only the record's own fields; its value must parse as
			// a long for setIdPai below.
			Campo idPai = campos.remove(campos.size() - 1);
			registro.setId(id++);
			registro.setIdPai(Long.valueOf(idPai.getValor()));
			registro.setMetadadosRegistro(escrituracao.getDescritor().getMetadadosRegistro(idRegistro));
			// Hash is computed last, from the registro as completed above, together with the
			// database name.
			registro.setHash(registro.obterHashCalculado(escrituracao.getNomeBD()));
			controleInsercaoLote.insereRegistroEmArquivoTemporario(registro);
		}
		registros.fechar();
	}

	/**
	 * Drops the saldos and proporções auxiliary tables through their own queries.
	 */
	@Override
	protected void removerTabelasAuxiliares() throws ExcecaoAcessoPersistencia {
		persistencia.getRegistroDAO().executarAlteracao(EnumQueries.APAGAR_TABELA_SALDOS_ECD.name(), new ArrayList<ParametroCampoValor>());
		persistencia.getRegistroDAO().executarAlteracao(EnumQueries.APAGAR_TABELA_PROPORCOES.name(), new ArrayList<ParametroCampoValor>());
	}

	/**
	 * Sets descritorEcd before building the batch control, since getListaIdControleInsercaoLote
	 * reads that field; the control is limited to the SALDOS_ECD and PROPORCOES records.
	 */
	protected void iniciarControleInsercaoLote() {
		descritorEcd = getDescritorEcd();
		controleOcorrencia = new ControleOcorrencia(descritorEcd);
		controleInsercaoLote = new ControleInsercaoLoteRegistrosEspecificados(descritorEcd, persistencia, controleOcorrencia, getListaIdControleInsercaoLote());
	}

	/**
	 * obtém os ids dos registros manipulados por este controle
	 * 
	 * @return
	 */
	protected List<String> getListaIdControleInsercaoLote() {
		// Ids come from descritorEcd, which must already be set; the list holds SALDOS_ECD then
		// PROPORCOES.
		List<String> listaIdRegistros = new ArrayList<String>();
		MetadadosRegistro metadadosRegistro = descritorEcd.getMetadadosRegistro("SALDOS_ECD");
		listaIdRegistros.add(metadadosRegistro.getId());
		metadadosRegistro = descritorEcd.getMetadadosRegistro("PROPORCOES");
		listaIdRegistros.add(metadadosRegistro.getId());
		return listaIdRegistros;
	}

	/**
	 * Verifica, pela consulta CRITERIO_C157, se a ECD possui registro C157
	 * após o balanço de abertura. Quando não possui, os dados são recuperados
	 * pela implementação da superclasse.
	 * 
	 * @return <code>true</code> se a quantidade retornada pela consulta for
	 *         diferente de zero
	 * @throws ExcecaoAcessoPersistencia
	 * @throws ExcecaoManipulacaoArquivo
	 */
	protected boolean temC157PosInicio() throws ExcecaoAcessoPersistencia, ExcecaoManipulacaoArquivo {
		// Each of the three false paths first runs super.recuperarDadosEcd(), so a false result
		// means the data has already been recovered by the superclass.
		String query = EnumQueries.CRITERIO_C157.name();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(query, parametros);
		if (registros == null) {
			super.recuperarDadosEcd();
			return false;
		}
		Registro registro = registros.proximo();
		if (registro == null) {
			super.recuperarDadosEcd();
			return false;
		}
		registros.fechar();
		// The first column holds the count, e.g. "0" falls back to the superclass while "3"
		// returns true.
		int qtd = Integer.parseInt(registro.getCampo(0).getValor());
		if (qtd == 0) {
			super.recuperarDadosEcd();
			return false;
		}
		return true;
	}

	/**
	 * Fills reg_saldos_ecd with one row per C155 of each C150 inside the E030 date range, taking
	 * C150 by ascending DT_FIN so each period can read the rows of the previous one. The final
	 * balance is SLD_INI minus CRED plus DEB; when the C150 does not start an E030 period, DEB,
	 * CRED and the C355 total are accumulated from the previous period, directly or through C157
	 * proportions. Rows whose final balance is zero are also copied into following C150 periods by
	 * inserirMesesSeguintes.
	 */
	private void povoarTabelaAuxiliar() throws ExcecaoAcessoPersistencia, ExcecaoManipulacaoArquivo {
		// considerar o intervalo do período do mais distante saldo inicial,
		// data mais antiga, até a data mais tardia, saldo a ser considerado na
		// fórmula
		MetadadosRegistro metadadosRegistro = escrituracao.getDescritor().getMetadadosRegistro("E030");
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		IIteradorRegistro registrosE030 = registroDAO.selecionarTodos(metadadosRegistro);
		// Both bounds start at extreme values so the first E030 read replaces them; the loop then
		// keeps the earliest DT_INI and the latest DT_FIN.
		String dtFin = "01010000";
		String dtIni = "31129999";
		// conjunto com todos os 'DT_INI' encontrados no E030. Aparecendo um C150
		// neste conjunto significa que no período do C150 há um E030.
		Set<String> conjuntoDtIni = new HashSet<String>();
		for (Registro registroE030 : registrosE030) {
			String dtIniAtual = registroE030.getCampo("DT_INI").getValor();
			String dtFinAtual = registroE030.getCampo("DT_FIN").getValor();
			dtIni = UtilData.data1MenorData2(dtIniAtual, dtIni) ? dtIniAtual : dtIni;
			dtFin = UtilData.data1MaiorData2(dtFinAtual, dtFin) ? dtFinAtual : dtFin;
			conjuntoDtIni.add(dtIniAtual);
		}
		registrosE030.fechar();
		// Local id counter for reg_saldos_ecd; it keeps rising over all C150 and also past the ids
		// used by inserirMesesSeguintes.
		long idRegistroSaldosEcd = 0;
		MetadadosRegistro metadadosRegistroSaldosEcd = descritorEcd.getMetadadosRegistro("SALDOS_ECD");
		metadadosRegistro = escrituracao.getDescritor().getMetadadosRegistro("C150");
		registroDAO = persistencia.getRegistroDAO();
		List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
		List<ParametrosOrdenacao> listaOrdenacao = new ArrayList<ParametrosOrdenacao>();
		ParametrosOrdenacao ordenacao = new ParametrosOrdenacao();
		ordenacao.setOrdenacao(EnumOrdenacaoConsulta.ASCENDENTE);
		ordenacao.setParametroFuncaoOrdenacao("DT_FIN");
		listaOrdenacao.add(ordenacao);
		// Ascending DT_FIN makes idC150Anterior the previous kept period while each C150 is
		// processed.
		IIteradorRegistro registrosC150 = registroDAO.selecionar(metadadosRegistro, filtros, listaOrdenacao);
		// reg_saldos_ecd is dropped and recreated empty before the loop fills it.
		persistencia.getRegistroDAO().executarAlteracao(EnumQueries.APAGAR_TABELA_SALDOS_ECD.name(), new ArrayList<ParametroCampoValor>());
		registroDAO.executarAlteracao(EnumQueries.CRIAR_TABELA_SALDOS_ECD.name(), new ArrayList<ParametroCampoValor>());
		long idC150Anterior = 0;
		long idC150Atual = 0;
		for (Registro registroC150 : registrosC150) {
			String dtIniC150 = registroC150.getCampo("DT_INI").getValor();
			String dtFinC150 = registroC150.getCampo("DT_FIN").getValor();
			// A C150 starting before the earliest E030 DT_INI or ending after the latest E030
			// DT_FIN is skipped and does not move idC150Anterior.
			if (UtilData.data1MenorData2(dtIniC150, dtIni) || UtilData.data1MaiorData2(dtFinC150, dtFin)) {
				continue;
			}
			// For the first kept C150, idC150Anterior is 0.
			idC150Anterior = idC150Atual;
			idC150Atual = registroC150.getId();
			// Each C150 has its own temporary-file cycle, flushed at the end of the iteration, so
			// its rows are in reg_saldos_ecd before the next C150 looks them up through
			// obterRegistroTabAux.
			controleInsercaoLote.criarArquivosTemporarios();
			List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
			parametros.add(new ParametroCampoValor("ID", String.valueOf(registroC150.getId())));
			metadadosRegistro = escrituracao.getDescritor().getMetadadosRegistro("C155");
			String query = EnumQueries.OBTER_C155_FILHOS.name();
			IIteradorRegistro registrosC155 = registroDAO.executarPesquisa(metadadosRegistro, query, parametros);
			for (Registro registroC155 : registrosC155) {
				String codCta = registroC155.getCampo("COD_CTA").getValor();
				String codCcus = registroC155.getCampo("COD_CCUS").getValor();
				// COD_NAT is read through OBTER_COD_NAT for this C155 id and copied unchanged into
				// the new row.
				String codNat = obtemCodNat(registroC155.getId());
				BigDecimal sldC355 = BigDecimal.ZERO;
				BigDecimal sldIni = BigDecimal.ZERO;
				BigDecimal deb = BigDecimal.ZERO;
				BigDecimal cred = BigDecimal.ZERO;
				// obtendo o C355 correspondente ao C155 atual (agrupamento dos
				// C355 pela conta e centro de custo)
				String valor = obtemValorC355Agrupado(registroC150.getId(), codCta, codCcus);
				sldC355 = UtilString.converteToBigDecimal(valor);
				valor = registroC155.getCampo("VL_SLD_INI").getValor();
				String indicador = registroC155.getCampo("IND_VL_SLD_INI").getValor();
				sldIni = UtilString.converteToBigDecimal(valor);
				// Initial balance is signed: kept as is for indicator D and negated for any other
				// indicator, e.g. 100.00 with C becomes -100.00.
				sldIni = indicador.equals("D") ? sldIni : sldIni.negate();
				valor = registroC155.getCampo("VL_DEB").getValor();
				deb = UtilString.converteToBigDecimal(valor);
				valor = registroC155.getCampo("VL_CRED").getValor();
				cred = UtilString.converteToBigDecimal(valor);
				// The period's C355 total moves by DEB minus CRED, e.g. C355 500, DEB 30, CRED 50
				// gives 480.
				sldC355 = sldC355.add(deb).subtract(cred);
				// verificar se não está ocupando espaço intermediário
				if (!conjuntoDtIni.contains(dtIniC150)) {
					// obtendo a quantidade de C157 filhos do C155
					filtros = new ArrayList<FiltroCampoValorComparador>();
					// This block runs only when the C150 does not start on any E030 DT_INI; a C150
					// that does start an E030 period keeps its own SLD_INI, DEB, CRED and C355
					// total with nothing accumulated.
					FiltroCampoValorComparador filtro = new FiltroCampoValorComparador();
					filtro.setId("ID_PAI");
					filtro.setValor(String.valueOf(registroC155.getId()));
					filtro.setComparador(EnumComparadores.IGUAL);
					filtros.add(filtro);
					metadadosRegistro = escrituracao.getDescritor().getMetadadosRegistro("C157");
					// The number of C157 children of this C155 picks the source of the accumulated
					// values: none means the previous C150's row for the same account and cost
					// centre, otherwise the proportional sums over the C157.
					long qtdC157 = registroDAO.selecionarQuantidade(metadadosRegistro, filtros);
					if (qtdC157 == 0) {
						// obtendo valores de saldo inicial e do mês anterior da
						// fórmula
						BigDecimal sldC355Ant = BigDecimal.ZERO;
						BigDecimal sldIniAnt = BigDecimal.ZERO;
						BigDecimal debAnt = BigDecimal.ZERO;
						BigDecimal credAnt = BigDecimal.ZERO;
						// When there is no previous row, all four previous values stay zero, so
						// the row keeps only this period's movement and SLD_INI becomes zero.
						Registro registroTabAuxAnt = obterRegistroTabAux(idC150Anterior, codCta, codCcus);
						if (registroTabAuxAnt != null) {
							valor = registroTabAuxAnt.getCampo("SLD_C355").getValor();
							sldC355Ant = UtilString.converteToBigDecimal(valor);
							valor = registroTabAuxAnt.getCampo("SLD_INI").getValor();
							sldIniAnt = UtilString.converteToBigDecimal(valor);
							valor = registroTabAuxAnt.getCampo("DEB").getValor();
							debAnt = UtilString.converteToBigDecimal(valor);
							valor = registroTabAuxAnt.getCampo("CRED").getValor();
							credAnt = UtilString.converteToBigDecimal(valor);
						}
						// aplicando a fórmula
						sldC355 = sldC355.add(sldC355Ant);
						// SLD_INI is replaced, not added; e.g. previous SLD_INI 100, DEB 20, CRED
						// 5 with this period's DEB 30, CRED 10 gives SLD_INI 100, DEB 50, CRED 15
						// and SLD_FIN 135.
						sldIni = sldIniAnt;
						deb = deb.add(debAnt);
						cred = cred.add(credAnt);
					} else {
						// obtendo os valores proporcionais dos C157
						Registro registroSomatorio = obtemSomatorioProporcional(idC150Anterior, registroC155.getId());
						// aplicando a fórmula
						valor = registroSomatorio.getCampo("SOMATORIO_SLD_C355").getValor();
						// The sums are queried by the previous C150 id and this C155 id;
						// SOMATORIO_SLD_INI replaces the initial balance while the other sums are
						// added to this period's values.
						sldC355 = sldC355.add(UtilString.converteToBigDecimal(valor));
						valor = registroSomatorio.getCampo("SOMATORIO_SLD_INI").getValor();
						sldIni = UtilString.converteToBigDecimal(valor);
						valor = registroSomatorio.getCampo("SOMATORIO_DEB").getValor();
						deb = deb.add(UtilString.converteToBigDecimal(valor));
						valor = registroSomatorio.getCampo("SOMATORIO_CRED").getValor();
						cred = cred.add(UtilString.converteToBigDecimal(valor));
					}
				}
				// calculando o saldo final para cada combinação: conta e
				// centro de custo
				BigDecimal sldFin = sldIni.subtract(cred).add(deb);
				// inserir novo registro em reg_saldos_ecd
				Registro registroSaldosEcd = new Registro(1L, metadadosRegistroSaldosEcd);
				// The pre-increment gives the first row id 1; SLD_FIN, computed just above, is
				// e.g. -120 for SLD_INI -100, DEB 30, CRED 50, and every money field below is
				// rounded to two decimals half up.
				registroSaldosEcd.setId(++idRegistroSaldosEcd);
				// ID_C150
				registroSaldosEcd.getCampo("ID_C150").setValor(String.valueOf(idC150Atual));
				// COD_CTA
				registroSaldosEcd.getCampo("COD_CTA").setValor(codCta);
				// COD_CCUS
				registroSaldosEcd.getCampo("COD_CCUS").setValor(codCcus);
				// SLD_INI
				registroSaldosEcd.getCampo("SLD_INI").setValor(UtilString.converteBigDecimalToString(sldIni.setScale(2, BigDecimal.ROUND_HALF_UP)));
				// DEB
				registroSaldosEcd.getCampo("DEB").setValor(UtilString.converteBigDecimalToString(deb.setScale(2, BigDecimal.ROUND_HALF_UP)));
				// CRED
				registroSaldosEcd.getCampo("CRED").setValor(UtilString.converteBigDecimalToString(cred.setScale(2, BigDecimal.ROUND_HALF_UP)));
				// SLD_FIN
				registroSaldosEcd.getCampo("SLD_FIN").setValor(UtilString.converteBigDecimalToString(sldFin.setScale(2, BigDecimal.ROUND_HALF_UP)));
				// SLD_C355
				registroSaldosEcd.getCampo("SLD_C355").setValor(UtilString.converteBigDecimalToString(sldC355.setScale(2, BigDecimal.ROUND_HALF_UP)));
				// COD_NAT
				registroSaldosEcd.getCampo("COD_NAT").setValor(codNat);
				// Hash is computed after all fields are set, together with the database name.
				registroSaldosEcd.setHash(registroSaldosEcd.obterHashCalculado(escrituracao.getNomeBD()));
				controleInsercaoLote.insereRegistroEmArquivoTemporario(registroSaldosEcd);
				// expandir resultado
				if (sldFin.compareTo(BigDecimal.ZERO) == 0) {
					// Only rows whose final balance equals zero, at any scale since compareTo
					// ignores scale, are carried forward. inserirMesesSeguintes reuses this same
					// Registro, changing its id and ID_C150; the long counter is passed by value,
					// so it is read back from the last id set.
					inserirMesesSeguintes(registroSaldosEcd, dtFinC150, codCta, codCcus, idRegistroSaldosEcd, dtFin, conjuntoDtIni);
					idRegistroSaldosEcd = registroSaldosEcd.getId();
				}
			}
			registrosC155.fechar();
			controleInsercaoLote.realizaFlushArquivosTemporariosParaBanco();
			controleInsercaoLote.removeArquivosTemporarios();
		}
		registrosC150.fechar();
	}

	/**
	 * @param registroSaldosEcd
	 * @param dtFinC150
	 * @param codCta
	 * @param codCcus
	 * @param idRegistroSaldosEcd
	 * @param dtFin
	 * @param conjuntoDtIni
	 * @throws ExcecaoRegistroCorrompido
	 * @throws ExcecaoAcessoPersistencia
	 */
	private void inserirMesesSeguintes(Registro registroSaldosEcd, String dtFinC150, String codCta, String codCcus, long idRegistroSaldosEcd, String dtFin, Set<String> conjuntoDtIni)
			throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		// se existe próximo C150 fora do período contemplado pelo E030 então
		// next
		MetadadosRegistro metadadosRegistro = escrituracao.getDescritor().getMetadadosRegistro("C150");
		// Carries a zero-balance row forward: takes the C150 whose DT_INI is after dtFinC150 with
		// the smallest DT_FIN and, if it starts within the E030 range, is not an E030 start and
		// does not already hold this account and cost centre, inserts a copy pointing to it with
		// the next id, then repeats from that C150's DT_FIN. It stops at the first C150 failing a
		// condition or when none is left; recursion depth equals the number of periods filled.
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
		filtros.add(new FiltroCampoValorComparador("DT_INI", dtFinC150, EnumComparadores.MAIOR));
		List<ParametrosOrdenacao> listaOrdenacao = new ArrayList<ParametrosOrdenacao>();
		ParametrosOrdenacao ordenacao = new ParametrosOrdenacao();
		ordenacao.setOrdenacao(EnumOrdenacaoConsulta.ASCENDENTE);
		ordenacao.setParametroFuncaoOrdenacao("DT_FIN");
		listaOrdenacao.add(ordenacao);
		IIteradorRegistro registrosC150 = registroDAO.selecionar(metadadosRegistro, filtros, listaOrdenacao);
		// Only the first row of the ordered result is used; the iterator is closed at once.
		Registro registroC150 = registrosC150.proximo();
		registrosC150.fechar();
		if (registroC150 == null) {
			return;
		}
		String dtIniProximo = registroC150.getCampo("DT_INI").getValor();
		if (UtilData.data1MenorIgualData2(dtIniProximo, dtFin) && !conjuntoDtIni.contains(dtIniProximo) && !existeNoProximoC150(dtIniProximo, codCta, codCcus)) {
			// a partir do próximo C150 preencher de acordo com o resultado
			// anterior
			registroSaldosEcd.setId(++idRegistroSaldosEcd);
			// The C150 is fetched again by DT_INI equality to obtain its id.
			Registro regProxC150 = obterC150ProximoMes(dtIniProximo);
			registroSaldosEcd.getCampo("ID_C150").setValor(String.valueOf(regProxC150.getId()));
			registroSaldosEcd.setHash(registroSaldosEcd.obterHashCalculado(escrituracao.getNomeBD()));
			controleInsercaoLote.insereRegistroEmArquivoTemporario(registroSaldosEcd);
			inserirMesesSeguintes(registroSaldosEcd, regProxC150.getCampo("DT_FIN").getValor(), codCta, codCcus, idRegistroSaldosEcd, dtFin, conjuntoDtIni);
		}
	}

	/**
	 * @param dtIni
	 * @return
	 * @throws ExcecaoRegistroCorrompido
	 * @throws ExcecaoAcessoPersistencia
	 */
	private Registro obterC150ProximoMes(String dtIni) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		// Returns the C150 whose DT_INI equals dtIni, as chosen by selecionarRegistro.
		List<FiltroCampoValorComparador> parametros = new ArrayList<FiltroCampoValorComparador>();
		parametros.add(new FiltroCampoValorComparador("DT_INI", dtIni, EnumComparadores.IGUAL));
		Registro regC150 = persistencia.getRegistroDAO().selecionarRegistro(escrituracao.getDescritor().getMetadadosRegistro("C150"), parametros);
		return regC150;
	}

	/**
	 * Builds reg_proporcoes walking C150 periods backwards from the last one with C157, then
	 * rebuilds reg_saldos_ecd from ATUALIZAR_PROPORCOES. Proportion ids run from 1 across all
	 * periods, and PROPORCAO and PROPORCAO_ACUMULADA keep 30 decimals rounded half up.
	 */
	private void inverterTabelaAuxiliar() throws ExcecaoAcessoPersistencia, ExcecaoManipulacaoArquivo {
		long idRegistroProporcoes = 0;
		MetadadosRegistro metadadosRegistroProporcoes = descritorEcd.getMetadadosRegistro("PROPORCOES");
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// obter o último C150 com C157
		Registro ultimoC150 = ultimoC150ComC157();
		MetadadosRegistro metadadosRegistroC150 = escrituracao.getDescritor().getMetadadosRegistro("C150");
		registroDAO = persistencia.getRegistroDAO();
		List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
		// Only C150 whose DT_FIN is up to that of the last C150 with C157 are processed, in
		// descending DT_FIN.
		String dataUltimo = ultimoC150.getCampo("DT_FIN").getValor();
		filtros.add(new FiltroCampoValorComparador("DT_FIN", dataUltimo, EnumComparadores.MENORIGUAL));
		List<ParametrosOrdenacao> listaOrdenacao = new ArrayList<ParametrosOrdenacao>();
		ParametrosOrdenacao ordenacao = new ParametrosOrdenacao();
		ordenacao.setOrdenacao(EnumOrdenacaoConsulta.DESCENDENTE);
		ordenacao.setParametroFuncaoOrdenacao("DT_FIN");
		listaOrdenacao.add(ordenacao);
		IIteradorRegistro registrosC150 = registroDAO.selecionar(metadadosRegistroC150, filtros, listaOrdenacao);
		for (Registro registroC150 : registrosC150) {
			controleInsercaoLote.criarArquivosTemporarios();
			String query = EnumQueries.OBTER_PROPORCOES.name();
			List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
			parametros.add(new ParametroCampoValor("ID_C150", String.valueOf(registroC150.getId())));
			// ID_C150_PROX is the C150 handled in the previous pass, or on the first pass the one
			// from ultimoC150ComC157; it is updated right after, so the next, earlier period pairs
			// with this one.
			parametros.add(new ParametroCampoValor("ID_C150_PROX", String.valueOf(ultimoC150.getId())));
			ultimoC150 = registroC150;
			IIteradorRegistro registros = registroDAO.executarPesquisa(query, parametros);
			for (Registro registro : registros) {
				Registro registroProporcoes = new Registro(1L, metadadosRegistroProporcoes);
				registroProporcoes.setId(++idRegistroProporcoes);
				registroProporcoes.getCampo("ID_C150").setValor(registro.getCampo("ID_C150").getValor());
				registroProporcoes.getCampo("COD_CTA_ORIGEM").setValor(registro.getCampo("COD_CTA_ORIGEM").getValor());
				registroProporcoes.getCampo("COD_CCUS_ORIGEM").setValor(registro.getCampo("COD_CCUS_ORIGEM").getValor());
				registroProporcoes.getCampo("COD_CTA_DESTINO").setValor(registro.getCampo("COD_CTA_DESTINO").getValor());
				registroProporcoes.getCampo("COD_CCUS_DESTINO").setValor(registro.getCampo("COD_CCUS_DESTINO").getValor());
				BigDecimal valor = UtilString.converteToBigDecimal(registro.getCampo("PROPORCAO").getValor());
				// Scale 30 is kept, e.g. a proportion of 0.25 is written with 30 decimal places.
				registroProporcoes.getCampo("PROPORCAO").setValor(UtilString.converteBigDecimalToString(valor.setScale(30, BigDecimal.ROUND_HALF_UP)));
				registroProporcoes.getCampo("COD_CTA_SUBSTITUTA").setValor(registro.getCampo("COD_CTA_SUBSTITUTA").getValor());
				registroProporcoes.getCampo("COD_CCUS_SUBSTITUTA").setValor(registro.getCampo("COD_CCUS_SUBSTITUTA").getValor());
				valor = UtilString.converteToBigDecimal(registro.getCampo("PROPORCAO_ACUMULADA").getValor());
				registroProporcoes.getCampo("PROPORCAO_ACUMULADA").setValor(UtilString.converteBigDecimalToString(valor.setScale(30, BigDecimal.ROUND_HALF_UP)));
				// COD_NAT is left null on proportion rows.
				registroProporcoes.getCampo("COD_NAT").setValor(null);
				registroProporcoes.setHash(registroProporcoes.obterHashCalculado(escrituracao.getNomeBD()));
				controleInsercaoLote.insereRegistroEmArquivoTemporario(registroProporcoes);
			}
			registros.fechar();
			// Each period is flushed before the next period's query runs, so later passes see the
			// rows written so far.
			controleInsercaoLote.realizaFlushArquivosTemporariosParaBanco();
			controleInsercaoLote.removeArquivosTemporarios();
		}
		registrosC150.fechar();
		// recria a tabela reg_saldos_ecd com o resultado da consulta
		// ATUALIZAR_PROPORCOES, apoiada na tabela temporária de C050
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		// Drop, create and index run in this order so no earlier copy of the temporary C050 table
		// remains when ATUALIZAR_PROPORCOES runs.
		persistencia.getRegistroDAO().executarAlteracao(EnumQueries.APAGAR_C050_TEMP.name(), parametros);
		persistencia.getRegistroDAO().executarAlteracao(EnumQueries.CRIAR_C050_TEMP.name(), parametros);
		persistencia.getRegistroDAO().executarAlteracao(EnumQueries.INDEXAR_C050_TEMP.name(), parametros);
		controleInsercaoLote.criarArquivosTemporarios();
		String query = EnumQueries.ATUALIZAR_PROPORCOES.name();
		// Result rows are staged in temporary files first; reg_saldos_ecd is dropped and recreated
		// only after the result is closed, and the staged rows go into the new table at the flush.
		IIteradorRegistro registros = registroDAO.executarPesquisa(query, parametros);
		MetadadosRegistro metadadosRegistroSaldosEcd = descritorEcd.getMetadadosRegistro("SALDOS_ECD");
		// Ids restart at 1 in the rebuilt table.
		long idRegistroSaldosEcd = 0;
		for (Registro registro : registros) {
			Registro registroSaldosEcd = new Registro(1L, metadadosRegistroSaldosEcd);
			registroSaldosEcd.setId(++idRegistroSaldosEcd);
			registroSaldosEcd.getCampo("ID_C150").setValor(registro.getCampo("ID_C150").getValor());
			registroSaldosEcd.getCampo("COD_CTA").setValor(registro.getCampo("COD_CTA").getValor());
			registroSaldosEcd.getCampo("COD_CCUS").setValor(registro.getCampo("COD_CCUS").getValor());
			registroSaldosEcd.getCampo("SLD_INI").setValor(obterValor(registro, "SLD_INI"));
			registroSaldosEcd.getCampo("DEB").setValor(obterValor(registro, "DEB"));
			registroSaldosEcd.getCampo("CRED").setValor(obterValor(registro, "CRED"));
			registroSaldosEcd.getCampo("SLD_FIN").setValor(obterValor(registro, "SLD_FIN"));
			registroSaldosEcd.getCampo("SLD_C355").setValor(obterValor(registro, "SLD_C355"));
			registroSaldosEcd.getCampo("COD_NAT").setValor(registro.getCampo("COD_NAT").getValor());
			registroSaldosEcd.setHash(registroSaldosEcd.obterHashCalculado(escrituracao.getNomeBD()));
			controleInsercaoLote.insereRegistroEmArquivoTemporario(registroSaldosEcd);
		}
		registros.fechar();
		// Drop and recreate must come before the flush; flushing earlier would put the rows into
		// the table about to be dropped.
		persistencia.getRegistroDAO().executarAlteracao(EnumQueries.APAGAR_TABELA_SALDOS_ECD.name(), new ArrayList<ParametroCampoValor>());
		registroDAO.executarAlteracao(EnumQueries.CRIAR_TABELA_SALDOS_ECD.name(), new ArrayList<ParametroCampoValor>());
		controleInsercaoLote.realizaFlushArquivosTemporariosParaBanco();
		controleInsercaoLote.removeArquivosTemporarios();
		// Kept so expandirContasEncerradasNaTabelaAuxiliar numbers its rows after these.
		maxIdRegistroSaldosEcd = idRegistroSaldosEcd;
	}

	/**
	 * Expandir as contas que foram encerradas para os C150 cuja data final
	 * difere da data final da escrituração.
	 * 
	 * @throws ExcecaoAcessoPersistencia
	 * @throws ExcecaoManipulacaoArquivo
	 */
	private void expandirContasEncerradasNaTabelaAuxiliar() throws ExcecaoAcessoPersistencia, ExcecaoManipulacaoArquivo {
		// obter os C150 cuja data final difere da data final da escrituração
		long idRegistroSaldosEcd = maxIdRegistroSaldosEcd;
		// Ids continue after maxIdRegistroSaldosEcd, so these rows do not reuse an id given by
		// inverterTabelaAuxiliar.
		MetadadosRegistro metadadosRegistroSaldosEcd = descritorEcd.getMetadadosRegistro("SALDOS_ECD");
		MetadadosRegistro metadadosRegistro = escrituracao.getDescritor().getMetadadosRegistro("C150");
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
		// The escrituração final date is converted by UtilData to the text form compared with
		// DT_FIN; only C150 ending on another date are expanded.
		String dtFin0000 = UtilData.converterDate2DataSped(escrituracao.getDataFinal());
		filtros.add(new FiltroCampoValorComparador("DT_FIN", dtFin0000, EnumComparadores.DIFERENTE));
		List<ParametrosOrdenacao> listaOrdenacao = new ArrayList<ParametrosOrdenacao>();
		ParametrosOrdenacao ordenacao = new ParametrosOrdenacao();
		ordenacao.setOrdenacao(EnumOrdenacaoConsulta.ASCENDENTE);
		ordenacao.setParametroFuncaoOrdenacao("DT_FIN");
		listaOrdenacao.add(ordenacao);
		IIteradorRegistro registrosC150 = registroDAO.selecionar(metadadosRegistro, filtros, listaOrdenacao);
		// para cada C150 obtido executar a query EXPANDIR_SALDOS_ECD,
		// usando como id_c150 o do primeiro C150 posterior ao que estiver
		// sendo expandido
		for (Registro registroC150 : registrosC150) {
			String query = EnumQueries.EXPANDIR_SALDOS_ECD.name();
			List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
			parametros.add(new ParametroCampoValor("ID", String.valueOf(registroC150.getId())));
			// Each result row is rewritten to point at the C150 given in ID_C150_POST, with its
			// money fields rounded to two decimals.
			IIteradorRegistro registrosSecd = registroDAO.executarPesquisa(metadadosRegistroSaldosEcd, query, parametros);
			controleInsercaoLote.criarArquivosTemporarios();
			// - inserir os registros obtidos em REG_SALDOS_ECD
			for (Registro registro : registrosSecd) {
				Registro registroSaldosEcd = new Registro(1L, metadadosRegistroSaldosEcd);
				registroSaldosEcd.setId(++idRegistroSaldosEcd);
				registroSaldosEcd.getCampo("ID_C150").setValor(registro.getCampo("ID_C150_POST").getValor());
				registroSaldosEcd.getCampo("COD_CTA").setValor(registro.getCampo("COD_CTA").getValor());
				registroSaldosEcd.getCampo("COD_CCUS").setValor(registro.getCampo("COD_CCUS").getValor());
				registroSaldosEcd.getCampo("SLD_INI").setValor(obterValor(registro, "SLD_INI"));
				registroSaldosEcd.getCampo("DEB").setValor(obterValor(registro, "DEB"));
				registroSaldosEcd.getCampo("CRED").setValor(obterValor(registro, "CRED"));
				registroSaldosEcd.getCampo("SLD_FIN").setValor(obterValor(registro, "SLD_FIN"));
				registroSaldosEcd.getCampo("SLD_C355").setValor(obterValor(registro, "SLD_C355"));
				registroSaldosEcd.getCampo("COD_NAT").setValor(registro.getCampo("COD_NAT").getValor());
				registroSaldosEcd.setHash(registroSaldosEcd.obterHashCalculado(escrituracao.getNomeBD()));
				controleInsercaoLote.insereRegistroEmArquivoTemporario(registroSaldosEcd);
			}
			registrosSecd.fechar();
			// Each C150 is flushed before the next query, so its new rows are already in
			// reg_saldos_ecd when the next period is expanded.
			controleInsercaoLote.realizaFlushArquivosTemporariosParaBanco();
			controleInsercaoLote.removeArquivosTemporarios();
		}
		registrosC150.fechar();
	}

	/**
	 * Reads a numeric field and returns it with two decimals, rounding half up, e.g. 10.005
	 * becomes 10.01 and 10.004 becomes 10.00.
	 */
	private String obterValor(Registro registro, String campo) {
		BigDecimal valorBd = UtilString.converteToBigDecimal(registro.getCampo(campo).getValor());
		return UtilString.converteBigDecimalToString(valorBd.setScale(2, BigDecimal.ROUND_HALF_UP));
	}

	/**
	 * Returns the first row of OBTER_ULTIMO_C150_COM_C157 read as a C150, or null when the query
	 * yields no row.
	 */
	private Registro ultimoC150ComC157() throws ExcecaoAcessoPersistencia {
		MetadadosRegistro metadadosRegistro = escrituracao.getDescritor().getMetadadosRegistro("C150");
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		String query = EnumQueries.OBTER_ULTIMO_C150_COM_C157.name();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, query, parametros);
		Registro registro = registros.proximo();
		return registro;
	}

	/**
	 * Insere em META_INF uma entrada para a tabela auxiliar
	 * 
	 * @param nomeTabAux
	 * @throws ExcecaoAcessoPersistencia
	 */
	private void inserirTabAuxNoMetaInf(String nomeTabAux) throws ExcecaoAcessoPersistencia {
		// The MetaInf object is built only to compute the hash for table "reg_" plus the name,
		// with id 0 and size 0; e.g. "proporcoes" is hashed as reg_proporcoes while the short name
		// is sent as TAB_AUX.
		MetaInf metaInf = new MetaInf();
		metaInf.setId(0L);
		metaInf.setNomeTabela("reg_" + nomeTabAux);
		metaInf.setTamanhoTabela(0L);
		Long hash = metaInf.obterHashCalculado();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("TAB_AUX", String.valueOf(nomeTabAux)));
		parametros.add(new ParametroCampoValor("HASH", String.valueOf(hash)));
		String query = EnumQueries.INSERIR_TAB_AUX_NO_META_INF.name();
		persistencia.getRegistroDAO().executarAlteracao(query, parametros);
	}

	/**
	 * Remove de META_INF a entrada da tabela auxiliar
	 * 
	 * @param nomeTabAux
	 * @throws ExcecaoAcessoPersistencia
	 */
	private void removerTabAuxDoMetaInf(String nomeTabAux) throws ExcecaoAcessoPersistencia {
		// The entry is matched by the short name, the same TAB_AUX value given to
		// inserirTabAuxNoMetaInf.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("TAB_AUX", String.valueOf(nomeTabAux)));
		String query = EnumQueries.REMOVER_TAB_AUX_DO_META_INF.name();
		persistencia.getRegistroDAO().executarAlteracao(query, parametros);
	}

	/**
	 * Determina se a conta corrente já existe no periodo seguinte
	 * 
	 * @param dtIni
	 * @param codCta
	 * @param codCcus
	 * @return
	 * @throws ExcecaoAcessoPersistencia
	 */
	private boolean existeNoProximoC150(String dtIni, String codCta, String codCcus) throws ExcecaoAcessoPersistencia {
		// Counts through QTD_NO_C150 the rows of this account and cost centre in the C150 starting
		// on dtIni, passing the date in hyphenated form; true means the pair is already there, so
		// inserirMesesSeguintes adds no copy.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("COD_CTA", codCta));
		parametros.add(new ParametroCampoValor("COD_CCUS", codCcus));
		try {
			parametros.add(new ParametroCampoValor("DT_INI", UtilData.dataParaStringComHifen(dtIni)));
		} catch (ParseException e) {
			// A parse failure is passed to the exception handler and the query still runs.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
		String query = EnumQueries.QTD_NO_C150.name();
		IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(query, parametros);
		if (registros == null) {
			return false;
		}
		Registro registro = registros.proximo();
		if (registro == null) {
			registros.fechar();
			return false;
		}
		registros.fechar();
		// The count is read from the second column of the result.
		int qtd = Integer.parseInt(registro.getCampo(1).getValor());
		return qtd > 0;
	}

	/**
	 * Obtém o campo "COD_NAT" pela consulta OBTER_COD_NAT a partir do id do
	 * registro C155.
	 * 
	 * @param id
	 * @return
	 * @throws ExcecaoAcessoPersistencia
	 */
	private String obtemCodNat(long id) throws ExcecaoAcessoPersistencia {
		// Takes the first row of OBTER_COD_NAT, read with C050 metadata, for the given C155 id.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("ID", String.valueOf(id)));
		MetadadosRegistro metadadosRegistro = escrituracao.getDescritor().getMetadadosRegistro("C050");
		String query = EnumQueries.OBTER_COD_NAT.name();
		IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro, query, parametros);
		Registro registro = registros.proximo();
		String codNat = registro.getCampo("COD_NAT").getValor();
		registros.fechar();
		return codNat;
	}

	/**
	 * Obtém o saldo C355 agrupado sob o C150 cujo id foi passado como
	 * parâmetro
	 * 
	 * @param id
	 * @param codCta
	 * @param codCcus
	 * @return
	 * @throws ExcecaoAcessoPersistencia
	 */
	protected String obtemValorC355Agrupado(long id, String codCta, String codCcus) throws ExcecaoAcessoPersistencia {
		// Returns the first column of OBTER_C355_AGRUPADO for the C150 id, account and cost
		// centre, or "0" when there is no iterator or no row, so the caller always has a number to
		// convert.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("ID", String.valueOf(id)));
		parametros.add(new ParametroCampoValor("COD_CTA", codCta));
		parametros.add(new ParametroCampoValor("COD_CCUS", codCcus));
		MetadadosRegistro metadadosRegistro = escrituracao.getDescritor().getMetadadosRegistro("C355");
		String query = EnumQueries.OBTER_C355_AGRUPADO.name();
		IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro, query, parametros);
		if (registros == null) {
			return "0";
		}
		Registro registro = registros.proximo();
		if (registro == null) {
			registros.fechar();
			return "0";
		}
		registros.fechar();
		return registro.getCampo(0).getValor();
	}

	/**
	 * Consulta registro na tabela auxiliar reg_saldos_ecd
	 * 
	 * @param idC150
	 * @param codCta
	 * @param codCcus
	 * @return
	 * @throws ExcecaoAcessoPersistencia
	 */
	private Registro obterRegistroTabAux(long idC150, String codCta, String codCcus) throws ExcecaoAcessoPersistencia {
		// Uses a local descriptor from getDescritorEcd rather than the field; returns the first
		// matching reg_saldos_ecd row, or null, which povoarTabelaAuxiliar treats as zero values.
		DescritorEscrituracao descritorEcd = getDescritorEcd();
		MetadadosRegistro metadadosRegistro = descritorEcd.getMetadadosRegistro("SALDOS_ECD");
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("C150_ID", String.valueOf(idC150)));
		parametros.add(new ParametroCampoValor("COD_CTA", codCta));
		parametros.add(new ParametroCampoValor("COD_CCUS", codCcus));
		String query = EnumQueries.OBTER_SALDOS_ECD.name();
		IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro, query, parametros);
		Registro registro = registros.proximo();
		registros.fechar();
		return registro;
	}

	/**
	 * Obtém o somatório proporcional de todos os C157 em um período
	 * 
	 * @param id
	 * @param idPai
	 * @return
	 * @throws ExcecaoAcessoPersistencia
	 */
	private Registro obtemSomatorioProporcional(long id, Long idPai) throws ExcecaoAcessoPersistencia {
		// ID is the previous C150 id and ID_PAI the current C155 id, as povoarTabelaAuxiliar
		// passes them; the row read holds the SOMATORIO_ fields.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("ID", String.valueOf(id)));
		parametros.add(new ParametroCampoValor("ID_PAI", String.valueOf(idPai)));
		MetadadosRegistro metadadosRegistro = escrituracao.getDescritor().getMetadadosRegistro("C157");
		String query = EnumQueries.OBTER_SOMATORIO_PROPORCIONAL.name();
		IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro, query, parametros);
		Registro registro = registros.proximo();
		registros.fechar();
		return registro;
	}

	@Override
	protected List<InconsistenciaEcd> regraC157Obrigatorio(List<ParametroCampoValor> parametros) throws ExcecaoAcessoPersistencia {
		// Rule instances come from fabricaObjetos by id and are validated against the C155
		// metadata with the caller's parameters.
		RegraC157Obrigatorio regra = (RegraC157Obrigatorio) fabricaObjetos.getInstanciaPorId("REGRA_C157_OBRIGATORIO");
		return regra.validarRegistro(escrituracao.getDescritor().getMetadadosRegistro("C155"), parametros);
	}

	@Override
	protected List<InconsistenciaEcd> regraC157SemProporcao(List<ParametroCampoValor> parametros) throws ExcecaoAcessoPersistencia {
		// Same pattern as regraC157Obrigatorio, with the rule REGRA_C157_SEM_PROPORCAO.
		RegraC157SemProporcao regra = (RegraC157SemProporcao) fabricaObjetos.getInstanciaPorId("REGRA_C157_SEM_PROPORCAO");
		return regra.validarRegistro(escrituracao.getDescritor().getMetadadosRegistro("C155"), parametros);
	}

	@Override
	protected List<InconsistenciaEcd> regraC157DivergenteDaEcdAnterior() throws ExcecaoAcessoPersistencia {
		// The descriptor id must parse as an integer; only ids below 7000 run the rule, and any
		// other id gets an empty list.
		int idDescritorEcf = Integer.parseInt(escrituracao.getDescritor().getId());
		if (idDescritorEcf < 7000) {
			RegraC157DivergenteDaEcdAnterior regra = (RegraC157DivergenteDaEcdAnterior) fabricaObjetos.getInstanciaPorId("REGRA_C157_DIVERGENTE_DA_ECD_ANTERIOR");
			return regra.validarRegistro(escrituracao.getDescritor().getMetadadosRegistro("C155"), new ArrayList<ParametroCampoValor>());
		}
		return new ArrayList<InconsistenciaEcd>();
	}

	@Override
	protected String getQueryRegraC157PrimeiroMes() {
		// V2 query name the superclass uses for the first-month C157 rule.
		return EnumQueries.REGRA_C157_PRIMEIRO_MES_V2.name();
	}

	@Override
	protected RegraCtaCcusEcdAnteriorDivergenteAbstract getRegraCtaCcusEcdAnteriorDivergente() {
		// V2 instance of the account and cost centre divergence rule, taken from fabricaObjetos by
		// id.
		return (RegraCtaCcusEcdAnteriorDivergenteAbstract) fabricaObjetos.getInstanciaPorId("REGRA_CTA_CCUS_ECD_ANTERIOR_DIVERGENTE_V2");
	}

}
