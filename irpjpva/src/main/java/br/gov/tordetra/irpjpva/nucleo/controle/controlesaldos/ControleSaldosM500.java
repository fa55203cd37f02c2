/*
 * Rebuilds the M500 balance records of one Part B account and tributo, with one record for each
 * M030 period, taken in ascending DT_INI order. For annual periods, and for the first period, the
 * opening balance comes from the M010; otherwise it chains from the previous M500's closing
 * balance. Part A and Part B sums are then queried and added to reach the closing balance.
 * calcularSaldos does this work, and the other public methods only pick which M010 records to feed
 * it. persistencia and descritor must be set first, and tipo picks the Part A query.
 */
package br.gov.tordetra.irpjpva.nucleo.controle.controlesaldos;

import br.gov.tordetra.bdembutido.querydinamica.ordenacao.EnumOrdenacaoConsulta;
import br.gov.tordetra.bdembutido.querydinamica.ordenacao.ParametrosOrdenacao;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_ECF", versaoInicial = 1, versaoFinal = 2)
@VersaoServico(interfaceServico = IControleSaldosM500.class, versao = 1)
public class ControleSaldosM500 implements IControleSaldosM500 {

	private IPersistencia persistencia;
	private DescritorEscrituracao descritor;
	/**
	 * Reloaded at the start of every calcularSaldos call, including its recursive call for a
	 * counterpart account.
	 */
	private List<Registro> listaM030;
	/**
	 * True makes Part A query VL_PARTE_A_M305 and false makes it query VL_PARTE_A_M355; setTipo,
	 * calcularSaldosImportacao and calcularSaldosRamo all overwrite it.
	 */
	private boolean tipo;

	@Override
	public void setPersistencia(IPersistencia persistencia) {
		this.persistencia = persistencia;
	}

	@Override
	public void setDescritor(DescritorEscrituracao descritor) {
		this.descritor = descritor;
	}

	/**
	 * The input is either an M010 or an M410 movement; any persistence failure stops the remaining
	 * periods, and M500s already inserted are kept.
	 */
	@Override
	public void calcularSaldos(Registro regM010_M410) {
		Registro regAnterior = null;
		Registro regM010 = null;
		try {
			listaM030 = selecionarM030();
			// Old M500s are removed using the input record's own COD_CTA_B and TRIBUTO, before the
			// M010 is even located.
			removerM500(regM010_M410);

			if (isRegM010(regM010_M410)) {
				regM010 = regM010_M410;
			} else {
				// When the counterpart account differs, its M010 balances are rebuilt first; that
				// recursive call receives an M010, so it recurses no further.
				if(!regM010_M410.getCampo("COD_CTA_B").getValor().equals(regM010_M410.getCampo("COD_CTA_B_CTP").getValor())){
					regM010 = carregaM010ContraPartida(regM010_M410);
					if(regM010 != null){
						calcularSaldos(regM010);
					}
				}
				// After the counterpart pass, regM010 is replaced by the M010 of the movement's
				// own account.
				regM010 = carregaM010(regM010_M410);
			}
			// If no M010 matches, the old M500s are already gone and none are inserted.
			if (regM010 != null) {
				for (Registro regM030 : listaM030) {
					Registro regM500 = criarM500(regM010, regM030, regAnterior);
					// Each new M500 becomes the source of the next period's opening balance, which
					// is why listaM030 must be in date order.
					regAnterior = regM500;
					// salvar M500 em banco
					persistencia.getRegistroDAO().inserir(regM500);
				}
			}
		} catch (ExcecaoAcessoPersistencia e) {
			TratadorExcecao.getSingleton().tratarExcecao(e); // tratar exceção e
																// prosseguir
		}
	}
	
	/**
	 * The new M500 reuses the M030 id. Signs follow D as positive and C as negative. Example: an
	 * opening balance of 100,00 C gives -100; Part A of 30 gives -70; Part B of 0 leaves
	 * SD_FIM_LAL as "70,00" with indicator C.
	 */
	private Registro criarM500(Registro regM010, Registro regM030, Registro regM500Anterior) throws ExcecaoAcessoPersistencia {
		
		Registro regM500 = new Registro(regM030.getId().longValue(), descritor.getMetadadosRegistro("M500"));
		regM500.getCampo("TRIBUTO").setValor(regM010.getCampo("TRIBUTO").getValor());

		// Annual periods always restart from the M010 opening balance and never chain from the
		// previous M500.
		if (isAnual(regM030)) {
			regM500.getCampo("SD_INI_LAL").setValor(regM010.getCampo("VL_SALDO_INI").getValor()); // copia valor saldo
																									// inicial
			regM500.getCampo("IND_SD_INI").setValor(converteIndicador(regM010.getCampo("IND_VL_SALDO_INI").getValor())); // copia
																														// valor
																														// indicador
																														// de
																														// saldo
																														// inicial
		} else if (null == regM500Anterior) {
			regM500.getCampo("SD_INI_LAL").setValor(regM010.getCampo("VL_SALDO_INI").getValor()); // copia valor
																									// saldo inicial
			regM500.getCampo("IND_SD_INI").setValor(converteIndicador(regM010.getCampo("IND_VL_SALDO_INI").getValor())); // copia
																															// valor
																															// indicador
																															// de
																															// saldo
																															// inicial
		} else {
			// The previous closing balance is copied as stored text, so it is already an unsigned
			// magnitude with its own indicator.
			regM500.getCampo("SD_INI_LAL").setValor(regM500Anterior.getCampo("SD_FIM_LAL").getValor()); // copia
																											// saldo
																											// final
																											// do
																											// registro
																											// anterior
			regM500.getCampo("IND_SD_INI").setValor(regM500Anterior.getCampo("IND_SD_FIM_LAL").getValor()); // copia
																												// indicador
																												// de
																												// saldo
																												// final
																												// do
																												// registro
																												// anterior
		}

		regM500.getCampo("COD_CTA_B").setValor(regM010.getCampo("COD_CTA_B").getValor());

		BigDecimal vlrParteA = calcularParteA(regM030.getId(), regM010.getCampo("COD_CTA_B").getValor());
		// A null sum, from no result row or an empty field, counts as zero.
		if (vlrParteA == null) {
			vlrParteA = BigDecimal.ZERO;
		}

		regM500.getCampo("VL_LCTO_PARTE_A").setValor(converteValor(vlrParteA));
		regM500.getCampo("IND_VL_LCTO_PARTE_A").setValor(calcularIndicador(vlrParteA));

		BigDecimal vlrParteB = calcularParteB(regM030.getId(), regM010.getCampo("COD_CTA_B").getValor(),
				regM010.getCampo("TRIBUTO").getValor());
		if (vlrParteB == null) {
			vlrParteB = BigDecimal.ZERO;
		}
		regM500.getCampo("VL_LCTO_PARTE_B").setValor(converteValor(vlrParteB));
		regM500.getCampo("IND_VL_LCTO_PARTE_B").setValor(calcularIndicador(vlrParteB));
		// realiza o calculo do saldo final
		BigDecimal vlrSdIni;
		// An empty opening balance counts as zero.
		if (Campo.verificaVazio(regM500.getCampo("SD_INI_LAL").getValor())) { // saldo inicial vazio é considerado zero
			vlrSdIni = BigDecimal.ZERO;
		} else {
			// Applies the C indicator as a negative sign, so 50,00 with indicator C becomes -50.
			vlrSdIni = regM500.getCampo("SD_INI_LAL").getBigDecimal(2).multiply(
					regM500.getCampo("IND_SD_INI").getValor().equals("C") ? BigDecimal.ONE.negate() : BigDecimal.ONE);
		}

		BigDecimal vlrSdFinal = vlrSdIni.add(vlrParteA).add(vlrParteB);

		// Only the magnitude is stored; the sign is carried by IND_SD_FIM_LAL.
		regM500.getCampo("SD_FIM_LAL").setValor(converteValor(vlrSdFinal));
		regM500.getCampo("IND_SD_FIM_LAL").setValor(calcularIndicador(vlrSdFinal));
		
		return regM500;
		
	}
	
	/**
	 * Identifica se a estrutura recebida é um registro M010 ou
	 * a quebra de um M410.
	 * 
	 * @param regM010_M410
	 * @return true se o registro for um M010
	 */
	@Override
	public boolean isRegM010(Registro regM010_M410){
		return regM010_M410.getCampo("REG").getValor().equals("M010");
	}

	/**
	 * Example: -70.50 becomes "70,50"; a null value gives an empty string.
	 */
	private String converteValor(BigDecimal vlr) {
		return vlr != null ? vlr.abs().toString().replace(".", ",") : "";
	}

	/**
	 * Positive gives D; zero and negative both give C; null gives an empty string.
	 */
	private String calcularIndicador(BigDecimal vlr) {
		return vlr != null ? vlr.signum() > 0 ? "D" : "C" : "";
	}

	/**
	 * C and D pass through unchanged, CR maps to C, and any other value maps to D.
	 */
	private String converteIndicador(String ind) {
		if (ind.matches("C|D")) {
			return ind;
		} else if (ind.equals("CR")) {
			return "C";
		} else {
			return "D";
		}
	}

	/**
	 * Only the first result row's SOMA_VL_CTA is read. The iterator is closed in finally even when
	 * reading fails.
	 */
	private BigDecimal calcularParteA(Long idM030, String codCtaB) throws ExcecaoAcessoPersistencia {
		List<ParametroCampoValor> params = new ArrayList<ParametroCampoValor>();
		params.add(new ParametroCampoValor("ID_M030", idM030.toString()));
		params.add(new ParametroCampoValor("COD_CTA_B", codCtaB));

		IIteradorRegistro res = pesquisarParteA(params);
		BigDecimal vlr = null;
		try {
			if (res.hasNext()) {
				Registro reg = res.next();
				Campo campo = reg.getCampo("SOMA_VL_CTA");
				if (campo != null && !Campo.verificaVazio(campo.getValor())) {
					vlr = campo.getBigDecimal(2);
				}
			}
		} finally {
			res.fechar();
		}
		return vlr;
	}

	private IIteradorRegistro pesquisarParteA(List<ParametroCampoValor> params) throws ExcecaoAcessoPersistencia {
		IIteradorRegistro res;
		// tipo must match the M010's tributo, because the two Part A queries read different
		// movement records.
		if (tipo) {
			res = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.VL_PARTE_A_M305.name(), params);
		} else {
			res = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.VL_PARTE_A_M355.name(), params);
		}
		return res;
	}

	/**
	 * Works like calcularParteA but also filters by TRIBUTO and reads SOMA_VAL_LAN_LALB_PB.
	 */
	private BigDecimal calcularParteB(Long idM030, String codCtaB, String tributo) throws ExcecaoAcessoPersistencia {
		List<ParametroCampoValor> params = new ArrayList<ParametroCampoValor>();
		params.add(new ParametroCampoValor("TRIBUTO", tributo));
		params.add(new ParametroCampoValor("ID_M030", idM030.toString()));
		params.add(new ParametroCampoValor("COD_CTA_B", codCtaB));

		IIteradorRegistro it = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.VL_PARTE_B.name(), params);
		BigDecimal vlr = null;
		try {
			if (it.hasNext()) {
				Registro reg = it.next();
				Campo campo = reg.getCampo("SOMA_VAL_LAN_LALB_PB");
				if (campo != null && !Campo.verificaVazio(campo.getValor())) {
					vlr = campo.getBigDecimal(2);
				}
			}
		} finally {
			it.fechar();
		}
		return vlr;
	}

	private boolean isAnual(Registro regM030) {
		// matches tests the whole string, so "A01" is annual while "T01" or "A1" is not.
		return regM030.getCampo("PER_APUR").getValor().matches("A\\d\\d");
	}

	@SuppressWarnings("unused")
	private boolean isPrimeiroTrimestre(Registro regM030) {
		return regM030.getCampo("PER_APUR").getValor().matches("T01");
	}

	/**
	 * Loads every M030 into memory, sorted ascending by DT_INI, so the chaining in calcularSaldos
	 * follows the calendar.
	 */
	private List<Registro> selecionarM030() throws ExcecaoAcessoPersistencia {
		List<Registro> lista = new ArrayList<Registro>();
		List<ParametrosOrdenacao> pOrdenacaoList = new ArrayList<ParametrosOrdenacao>();
		
		ParametrosOrdenacao paramOrdenacao = new ParametrosOrdenacao();
		paramOrdenacao.setOrdenacao(EnumOrdenacaoConsulta.ASCENDENTE);
		paramOrdenacao.setParametroFuncaoOrdenacao("DT_INI");
		pOrdenacaoList.add(paramOrdenacao);
		
		IIteradorRegistro it = persistencia.getRegistroDAO().selecionarTodos(descritor.getMetadadosRegistro("M030"), pOrdenacaoList);
		try {
			for (Registro reg : it) {
				lista.add(reg);
			}
		} finally {
			it.fechar();
		}
		return lista;
	}

	/**
	 * Deletes each M500 whose TRIBUTO and COD_CTA_B both equal the given values, removing each one
	 * while iterating the selection.
	 */
	private void removerRegistrosM500(String codCtaB, String tributo) throws ExcecaoAcessoPersistencia {
		List<FiltroCampoValorComparador> params = new ArrayList<FiltroCampoValorComparador>();
		params.add(new FiltroCampoValorComparador("TRIBUTO", tributo, EnumComparadores.IGUAL));
		params.add(new FiltroCampoValorComparador("COD_CTA_B", codCtaB, EnumComparadores.IGUAL));

		IIteradorRegistro it = persistencia.getRegistroDAO().selecionar(descritor.getMetadadosRegistro("M500"),
				params);
		try {
			for (Registro reg : it) {
				persistencia.getRegistroDAO().remover(reg);
			}
		} finally {
			it.fechar();
		}
	}

	@Override
	public void setTipo(boolean tipo) {
		this.tipo = tipo;
	}

	/**
	 * Finds the parent M010 of a changed M305 or M355 and rebuilds its balances; errors go to
	 * TratadorExcecao and are not thrown.
	 */
	@Override
	public void calcularSaldosAlteracaoM305_M355(Registro regM305_M355) {
		Registro regM010;
		try {
			regM010 = carregaM010(regM305_M355);
			if (regM010 != null) {
				calcularSaldos(regM010);
			}
		} catch (ExcecaoRegistroCorrompido e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		} catch (ExcecaoAcessoPersistencia e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}

	/**
	 * Record type decides the tributo: M305 maps to "I", M355 maps to "C", and any other record
	 * uses its own TRIBUTO field. The first M010 with that tributo and the same COD_CTA_B is
	 * returned.
	 */
	private Registro carregaM010(Registro reg) throws ExcecaoAcessoPersistencia {
		List<FiltroCampoValorComparador> filtro = new ArrayList<FiltroCampoValorComparador>();
		String tributo;
		if (reg.getMetadadosRegistro().getId().equals("M305")) {
			tributo = "I";
		} else if (reg.getMetadadosRegistro().getId().equals("M355")) {
			tributo = "C";
		} else {
			tributo = reg.getCampo("TRIBUTO").getValor();
		}
		filtro.add(new FiltroCampoValorComparador("TRIBUTO", tributo, EnumComparadores.IGUAL));
		filtro.add(new FiltroCampoValorComparador("COD_CTA_B", reg.getCampo("COD_CTA_B").getValor(),
				EnumComparadores.IGUAL));
		return persistencia.getRegistroDAO().selecionarPrimeiroRegistro(descritor.getMetadadosRegistro("M010"),
				filtro);
	}
	
	/**
	 * Same lookup as carregaM010, but the account comes from COD_CTA_B_CTP and the tributo from
	 * the record itself.
	 */
	private Registro carregaM010ContraPartida(Registro reg) throws ExcecaoAcessoPersistencia {
		List<FiltroCampoValorComparador> filtro = new ArrayList<FiltroCampoValorComparador>();
		filtro.add(new FiltroCampoValorComparador("TRIBUTO", reg.getCampo("TRIBUTO").getValor(), EnumComparadores.IGUAL));
		filtro.add(new FiltroCampoValorComparador("COD_CTA_B", reg.getCampo("COD_CTA_B_CTP").getValor(), EnumComparadores.IGUAL));
		return persistencia.getRegistroDAO().selecionarPrimeiroRegistro(descritor.getMetadadosRegistro("M010"),
				filtro);
	}

	/**
	 * Clears every M500, then rebuilds each M010. Since calcularSaldos handles its own persistence
	 * errors, only errors from the removal or the M010 iteration reach the caller.
	 */
	@Override
	public void calcularSaldosImportacao() throws ExcecaoAcessoPersistencia {
		persistencia.getRegistroDAO().removerTodos(descritor.getMetadadosRegistro("M500"));
		IIteradorRegistro it = persistencia.getRegistroDAO().selecionarTodos(descritor.getMetadadosRegistro("M010"));
		try {
			for (Registro regM010 : it) {
				// tipo is reset for each M010, so tributo "I" uses the M305 Part A query and any
				// other value uses M355.
				tipo = "I".equals(regM010.getCampo("TRIBUTO").getValor());
				calcularSaldos(regM010);
			}
		} finally {
			it.fechar();
		}
	}

	/**
	 * Rebuilds every M010 of the given record's tributo.
	 */
	@Override
	public void calcularSaldosRamo(Registro reg) throws ExcecaoAcessoPersistencia {
		List<FiltroCampoValorComparador> filtro = new ArrayList<FiltroCampoValorComparador>();
		filtro.add(new FiltroCampoValorComparador("TRIBUTO", reg.getCampo("TRIBUTO").getValor(), EnumComparadores.IGUAL));
		IIteradorRegistro it = persistencia.getRegistroDAO().selecionar(descritor.getMetadadosRegistro("M010"), filtro);
		// Setting tipo once is enough, because the filter returns only M010s with that same
		// tributo.
		tipo = "I".equals(reg.getCampo("TRIBUTO").getValor());
		
		try {
			for (Registro regM010 : it) {
				calcularSaldos(regM010);
			}
		} finally {
			it.fechar();
		}
	}
	
	/**
	 * Persistence errors are handed to TratadorExcecao rather than thrown, so callers cannot tell
	 * whether removal succeeded.
	 */
	@Override
	public void removerM500(Registro regM010) {
		try {
			removerRegistrosM500(regM010.getCampo("COD_CTA_B").getValor(), regM010.getCampo("TRIBUTO").getValor());
		} catch (ExcecaoAcessoPersistencia e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}
}
