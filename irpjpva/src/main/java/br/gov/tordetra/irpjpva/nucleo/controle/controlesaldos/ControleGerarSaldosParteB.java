/*
 * Rebuilds M500 balance records for a Parte B account and tax, one per M030 period, from the
 * matching M010 account record. Periods are read in ascending DT_INI order. Each M500 opens with
 * the previous period's closing balance, except for the first period and annual periods, which
 * restart from the M010 opening balance. Each M500 then adds the Parte A and Parte B sums queried
 * for that period. Old M500 rows for the account are deleted before new ones are inserted. The
 * tipo field chooses which Parte A query runs, and only setTipo, calcularSaldosImportacao and
 * calcularSaldosRamo assign it.
 */
package br.gov.tordetra.irpjpva.nucleo.controle.controlesaldos;

import br.gov.tordetra.bdembutido.querydinamica.ordenacao.EnumOrdenacaoConsulta;
import br.gov.tordetra.bdembutido.querydinamica.ordenacao.ParametrosOrdenacao;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@VersaoModuloQueUtilizaServico(idModulo = "MODULO_DESCRITOR_ESCRITURACAO", versaoInicial = 1, versaoFinal = 5)
@VersaoServico(interfaceServico = IControleGerarSaldosParteB.class, versao = 1)
public class ControleGerarSaldosParteB implements IControleGerarSaldosParteB {

	public final static String AGUARDE_GERAR_M510 = "Gerando Saldos por Conta Padrão...";
	
	protected static final String COD_CTA_B = "COD_CTA_B";
	protected static final String SD_FIM_LAL = "SD_FIM_LAL";
	/**
	 * The constant holds the field name IND_SD_INI and is read only through getIndSdIniLal.
	 */
	private static final String IND_SD_INI_LAL = "IND_SD_INI";
	protected static final String SD_INI_LAL = "SD_INI_LAL";
	protected static final String TRIBUTO = "TRIBUTO";

	protected IPersistencia persistencia;
	protected DescritorEscrituracao descritor;
	/**
	 * When true, Parte A sums come from the M305 query; when false, they come from the M355 query.
	 */
	private boolean tipo;
	
	public void setPersistencia(IPersistencia persistencia) {
		this.persistencia = persistencia;
	}

	public void setDescritor(DescritorEscrituracao descritor) {
		this.descritor = descritor;
	}
		

	/**
	 * Accepts either an M010 or a record with a counterpart account; calcularSaldos does not set
	 * tipo, so callers must set it first.
	 */
	public void calcularSaldos(Registro regM010M410) {
		Registro regAnterior = null;
		
		Registro regM010 = null;
		try {
			List<Registro> listaM030 = selecionarM030();
			// Deletion uses the incoming record's own COD_CTA_B and TRIBUTO, even when that record
			// is not an M010.
			removerM500(regM010M410);

			if(isRegM010(regM010M410))
			{
				regM010 = regM010M410;
			}
			else {
				// The counterpart account is recalculated only when COD_CTA_B_CTP differs from the
				// record's own account code.
				if (!regM010M410.getCampo("COD_CTA_B").getValor().equals(
						regM010M410.getCampo("COD_CTA_B_CTP").getValor())) {

					regM010 = carregaM010ContraPartida(regM010M410);
					
					if(regM010 != null)
						calcularSaldos(regM010);
							
						
				}
				// Finds the record's own M010; if none matches, old M500 rows are still removed
				// but no new ones are inserted.
				regM010 = carregaM010(regM010M410);
			}
			
			if(regM010 != null){
				for (Registro regM030 : listaM030) {
					 // Each new M500 becomes the previous one for the next period, so the loop
					 // depends on the DT_INI ordering.
					 Registro regM500 = criarM500(regM010, regM030, regAnterior);
					 regAnterior = regM500; 
	
					 persistencia.getRegistroDAO().inserir(regM500);
				}
			}
		} catch (ExcecaoAcessoPersistencia e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}

	}

	private Registro criarM500(Registro regM010, Registro regM030,
			Registro regM500Anterior) {
		// The new M500 takes the period's M030 id, which also keys the Parte A and Parte B queries
		// below.
		Registro regM500 = new Registro(regM030.getId(), descritor
				.getMetadadosRegistro("M500"));

		regM500.getCampo(TRIBUTO).setValor(regM010.getCampo(TRIBUTO).getValor());
		// The first period and any annual period start from the M010 opening balance; the others
		// carry over the previous closing balance and its indicator.
		if (isAnual(regM030)|| null == regM500Anterior) {
			regM500.getCampo(SD_INI_LAL).setValor(
					regM010.getCampo("VL_SALDO_INI").getValor());
			// The M010 indicator may be written as C, D or CR, so it is normalised to C or D here.
			regM500.getCampo(getIndSdIniLal()).setValor(
					converteIndicador(regM010
							.getCampo("IND_VL_SALDO_INI").getValor()));
		}else{
				regM500.getCampo(SD_INI_LAL).setValor(
						regM500Anterior.getCampo(SD_FIM_LAL).getValor());
				regM500.getCampo(getIndSdIniLal()).setValor(
						regM500Anterior.getCampo("IND_SD_FIM_LAL").getValor());
		}	
	
		regM500.getCampo(COD_CTA_B).setValor(
				regM010.getCampo(COD_CTA_B).getValor());

		BigDecimal vlrParteA = calcularParteA(regM030.getId(), regM010.getCampo(
				COD_CTA_B).getValor());
		BigDecimal vlrSdIni;
		// A missing sum counts as zero, which means its indicator is written as C.
		if (vlrParteA == null) {
			vlrParteA = BigDecimal.ZERO;
		}
		regM500.getCampo("VL_LCTO_PARTE_A").setValor(converteValor(vlrParteA));
		regM500.getCampo("IND_VL_LCTO_PARTE_A").setValor(
				calcularIndicador(vlrParteA));

		BigDecimal vlrParteB = calcularParteB(regM030.getId(), regM010.getCampo(
				COD_CTA_B).getValor(), regM010.getCampo(TRIBUTO).getValor());
		if (vlrParteB == null) {
			vlrParteB = BigDecimal.ZERO;
		}
		regM500.getCampo("VL_LCTO_PARTE_B").setValor(converteValor(vlrParteB));
		regM500.getCampo("IND_VL_LCTO_PARTE_B").setValor(
				calcularIndicador(vlrParteB));
		// An empty opening balance counts as zero.
		if (Campo.verificaVazio(regM500.getCampo(SD_INI_LAL).getValor())) {
			vlrSdIni = BigDecimal.ZERO;
		} else {
			// Debits are positive and credits negative: "100,00" with indicator C gives -100.00.
			vlrSdIni = regM500
					.getCampo(SD_INI_LAL)
					.getBigDecimal(2)
					.multiply(
							regM500.getCampo(
									getIndSdIniLal()).getValor()
									.equals("C") ? BigDecimal.valueOf(-1)
									: BigDecimal.ONE);
		}
		// For example, an opening of -100.00, Parte A of 30.00 and Parte B of -50.00 give -120.00,
		// written as "120,00" with indicator C.
		BigDecimal vlrSdFinal = vlrSdIni.add(vlrParteA).add(vlrParteB);

		regM500.getCampo(SD_FIM_LAL).setValor(converteValor(vlrSdFinal));
		// A final balance of exactly zero is marked C, because only a positive value gives D.
		regM500.getCampo("IND_SD_FIM_LAL").setValor(
				calcularIndicador(vlrSdFinal));
		return regM500;
	}

	/**
	 * Protected, so a subclass may override it to point at a different indicator field.
	 */
	protected String getIndSdIniLal() {
		return IND_SD_INI_LAL;
	}
	
	
	public boolean isRegM010(Registro regM010M410) {
		return regM010M410.getCampo("REG").getValor().equals("M010");
	}

	private String converteValor(BigDecimal vlr) {
		// Drops the sign and uses a comma as the decimal separator: -1234.50 becomes "1234,50";
		// null gives an empty string.
		return vlr != null ? vlr.abs().toPlainString().replace(".", ",") : "";
	}

	private String calcularIndicador(BigDecimal vlr) {
		// Null gives an empty string, a positive value gives D, and zero or a negative value gives
		// C.
		return vlr != null ? vlr.signum() > 0 ? "D" : "C" : "";
	}

	private String converteIndicador(String ind) {
		// C and D pass through unchanged, CR maps to C, and every other value maps to D.
		if (ind.matches("C|D")) {
			return ind;
		} else {
			if (ind.equals("CR"))
				return "C";
			return "D";
		}
	}

	/**
	 * Returns the SOMA_VL_CTA value of the first result row, or null when there is no row or the
	 * field is empty.
	 */
	private BigDecimal calcularParteA(Long idM030,
			String codCtaB) {
		List<ParametroCampoValor> params = new ArrayList<ParametroCampoValor>();
		params.add(new ParametroCampoValor("ID_M030", idM030.toString()));
		params.add(new ParametroCampoValor(COD_CTA_B, codCtaB));

		IIteradorRegistro res = pesquisarParteA(params);
		BigDecimal vlr = null;
		try {
			if (res.hasNext()) {
				Registro reg = res.next();
				Campo campo = reg.getCampo("SOMA_VL_CTA");
				if (campo != null && !Campo.verificaVazio(campo.getValor()))
					vlr = campo.getBigDecimal(2);
			}
		} finally {
			// Closed in finally so that the cursor is released even if reading the row fails.
			res.fechar();
		}

		return vlr;

	}

	private IIteradorRegistro pesquisarParteA(List<ParametroCampoValor> params){
		IIteradorRegistro res;
		if (tipo) {
			res = persistencia.getRegistroDAO().executarPesquisa(
					EnumQueries.VL_PARTE_A_M305.name(),
					params);
		} else {
			res = persistencia.getRegistroDAO().executarPesquisa(
					EnumQueries.VL_PARTE_A_M355.name(),
					params);
		}
		return res;
	}
	
	/**
	 * Like calcularParteA but also filtered by tax, reading SOMA_VAL_LAN_LALB_PB from the first
	 * row.
	 */
	private BigDecimal calcularParteB(Long idM030, String codCtaB,
			String tributo) {
		List<ParametroCampoValor> params = new ArrayList<ParametroCampoValor>();
		params.add(new ParametroCampoValor(TRIBUTO, tributo));
		params.add(new ParametroCampoValor("ID_M030", idM030.toString()));
		params.add(new ParametroCampoValor(COD_CTA_B, codCtaB));

		IIteradorRegistro it = persistencia.getRegistroDAO().executarPesquisa(
				EnumQueries.VL_PARTE_B.name(),
				params);
		BigDecimal vlr = null;
		try {
			if (it.hasNext()) {
				Registro reg = it.next();
				Campo campo = reg.getCampo("SOMA_VAL_LAN_LALB_PB");
				if (campo != null && !Campo.verificaVazio(campo.getValor()))
					vlr = campo.getBigDecimal(2);
			}
		} finally {
			it.fechar();
		}
		return vlr;
	}

	private boolean isAnual(Registro regM030) {
		// Matches the whole string, so "A00" counts as annual and "T01" or "A1" do not.
		return regM030.getCampo("PER_APUR").getValor().matches("A\\d\\d");
	}

	/**
	 * Loads every M030 period sorted by DT_INI ascending, which is the order the balance chain
	 * needs.
	 */
	private List<Registro> selecionarM030() {
		List<Registro> lista = new ArrayList<Registro>();
		List<ParametrosOrdenacao> pOrdenacaoList = new ArrayList<ParametrosOrdenacao>();
		ParametrosOrdenacao paramOrdenacao = new ParametrosOrdenacao();

		paramOrdenacao.setOrdenacao(EnumOrdenacaoConsulta.ASCENDENTE);
		paramOrdenacao.setParametroFuncaoOrdenacao("DT_INI");

		pOrdenacaoList.add(paramOrdenacao);

		IIteradorRegistro it = persistencia.getRegistroDAO().selecionarTodos(
				descritor.getMetadadosRegistro("M030"), pOrdenacaoList);

		try {
			for (Registro reg : it) {
				lista.add(reg);
			}
		} finally {
			it.fechar();
		}
		return lista;
	}

	// remove os registros M500 já existentes da conta e tributo para calcula-los novamente
	private void removerRegistrosM500(String codCtaB, String tributo){
		List<FiltroCampoValorComparador> params = new ArrayList<FiltroCampoValorComparador>();
		params.add(new FiltroCampoValorComparador(TRIBUTO, tributo,
				EnumComparadores.IGUAL));
		params.add(new FiltroCampoValorComparador(COD_CTA_B, codCtaB,
				EnumComparadores.IGUAL));

		IIteradorRegistro it = persistencia.getRegistroDAO().selecionar(
				descritor.getMetadadosRegistro("M500"), params);

		try {
			for (Registro reg : it) {			
				persistencia.getRegistroDAO().remover(reg);
			}
		} finally {
			it.fechar();
		}
	}

	public void setTipo(boolean tipo) {
		this.tipo = tipo;
	}
	
	
	/**
	 * Recalculates the M010 account affected by an edited M305 or M355 record; nothing happens if
	 * no M010 matches.
	 */
	public void calcularSaldosAlteracaoM305M355(Registro regM305M355) {
		try {
			Registro regM010 = carregaM010(regM305M355);
			if(regM010 != null){				
				calcularSaldos(regM010);
			}
		} catch (ExcecaoRegistroCorrompido e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}
	
	private Registro carregaM010(Registro reg){
		List<FiltroCampoValorComparador> filtro = new ArrayList<FiltroCampoValorComparador>();
		String tributo;
		if(reg.getMetadadosRegistro().getId().equals("M305")){
			tributo = "I";
		} else {
			if(reg.getMetadadosRegistro().getId().equals("M355")){
				tributo = "C";
			} else
				tributo = reg.getCampo(TRIBUTO).getValor();
		}
		filtro.add(new FiltroCampoValorComparador(TRIBUTO, tributo,
				EnumComparadores.IGUAL));
		filtro.add(new FiltroCampoValorComparador(COD_CTA_B, reg
				.getCampo(COD_CTA_B).getValor(), EnumComparadores.IGUAL));
		// Returns the first M010 with that tax and account, or null if there is none.
		return persistencia.getRegistroDAO().selecionarPrimeiroRegistro(
				descritor.getMetadadosRegistro("M010"), filtro);

	}
	
	/**
	 * Same lookup as carregaM010, but it uses the counterpart account code and always takes the
	 * record's own TRIBUTO.
	 */
	private Registro carregaM010ContraPartida(Registro reg){		
		List<FiltroCampoValorComparador> filtro = new ArrayList<FiltroCampoValorComparador>();
		filtro.add(new FiltroCampoValorComparador(TRIBUTO, reg.getCampo(TRIBUTO).getValor(),
				EnumComparadores.IGUAL));
		filtro.add(new FiltroCampoValorComparador(COD_CTA_B, reg
				.getCampo("COD_CTA_B_CTP").getValor(), EnumComparadores.IGUAL));
		return persistencia.getRegistroDAO().selecionarPrimeiroRegistro(
				descritor.getMetadadosRegistro("M010"), filtro);

	}

	/**
	 * Deletes every M500 and then recalculates each M010, setting tipo from that account's tax
	 * before each recalculation.
	 */
	public void calcularSaldosImportacao() {
	
		persistencia.getRegistroDAO().removerTodos(
				descritor.getMetadadosRegistro("M500"));
		IIteradorRegistro it = persistencia.getRegistroDAO().selecionarTodos(
				descritor.getMetadadosRegistro("M010"));
		try {
			for (Registro regM010 : it) {
				tipo = "I".equals(regM010.getCampo(TRIBUTO).getValor());
				calcularSaldos(regM010);
			}
		} finally {
			it.fechar();
		}

	}
	
	/**
	 * Recalculates every M010 that shares the given record's tax, and sets tipo once from that
	 * tax.
	 */
	public void calcularSaldosRamo(Registro reg) {
		List<FiltroCampoValorComparador> filtro = new ArrayList<FiltroCampoValorComparador>();
		filtro.add(new FiltroCampoValorComparador(TRIBUTO, reg.getCampo(TRIBUTO).getValor(),
				EnumComparadores.IGUAL));
		IIteradorRegistro it = persistencia.getRegistroDAO().selecionar(
				descritor.getMetadadosRegistro("M010"), filtro);
		tipo = "I".equals(reg.getCampo(TRIBUTO).getValor());
		try {
			for (Registro regM010 : it) {
				calcularSaldos(regM010);
			}
		} finally {
			it.fechar();
		}
	}
	
	public void removerM500(Registro regM010) {
		try {
			removerRegistrosM500(regM010.getCampo("COD_CTA_B").getValor(), regM010.getCampo(TRIBUTO).getValor());
		} catch (ExcecaoAcessoPersistencia e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}
	
	@Aguarde(tituloJanela = "Aguarde...", tituloAcao = AGUARDE_GERAR_M510, identificador = AGUARDE_GERAR_M510)
	public void calcularSaldosContasPadrao() throws ExcecaoAcessoPersistencia, IOException {
		
	}
	
	/**
	 * Copies a value field from origem to destino, using the decimal places defined for destino,
	 * and sets its IND_ field. For example, -5.50 becomes "5,50" with indicator C.
	 */
	protected void atribuirValorIndicador(Registro origem, Registro destino, String nomeCampo) {
		MetadadosRegistro metadadosRegistro = destino.getMetadadosRegistro();
		// Both records must define the field, and destino must also have a field named IND_
		// followed by the same name.
		int qtdDecimais = metadadosRegistro.getMetadadosCampo(nomeCampo).getCasasDecimais();

		BigDecimal valorBigDecimal = origem.getCampo(nomeCampo).getBigDecimal(qtdDecimais);

		String valor = converteValor(valorBigDecimal);
		String indicador = calcularIndicador(valorBigDecimal);

		destino.getCampo(nomeCampo).setValor(valor);
		destino.getCampo("IND_" + nomeCampo).setValor(indicador);
	}
}
