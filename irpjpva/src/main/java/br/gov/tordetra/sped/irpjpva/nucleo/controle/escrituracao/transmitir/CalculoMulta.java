/*
 * Computes the two penalty bases: one for real-profit taxation forms (BCMReal) and one for
 * presumed, arbitrated, immune, exempt and TEF forms (BCMOutros). The inputs are the taxation
 * fields of register 0010. For each case the class picks account codes, a source table and quarter
 * codes, and obterBase sums the matching values with the OBTER_VALOR_BASE query. calcularRecBruta
 * combines several such sums for the non-real forms and falls back to obterSomaX390 for immune and
 * exempt entities. setPersistencia must be called first, because every query goes through the
 * shared persistencia field.
 */
package br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.transmitir;

import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumFormaTributacaoLucro;
import br.gov.tordetra.sped.irpjpva.dominio.transferobject.transmissao.v1.DadosMulta;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @description Classe responsável por calcular a base da multa
 *
 */
public class CalculoMulta {

	/**
	 * Null until setPersistencia is called, and every query method reads it.
	 */
	private IPersistencia persistencia;
	
	public void setPersistencia(IPersistencia persistencia) {
		this.persistencia = persistencia;
	}
	
	/**
	 * A form among the four real-profit ones fills only bcmReal, and one among the six other
	 * listed forms fills only bcmOutros. Any other form leaves both at zero. A qualification other
	 * than 01, 02 or 03, or an apportionment mode other than A or T, also leaves bcmReal at zero.
	 */
	public DadosMulta obterBaseCalculo(Registro registro0000, Registro registro0010) throws ExcecaoAcessoPersistencia {
		BigDecimal bcmReal = BigDecimal.ZERO;
		String formaTrib = registro0010.getCampo("FORMA_TRIB").getValor();
		String codQualifPJ = registro0010.getCampo("COD_QUALIF_PJ").getValor();
		String formaApur = registro0010.getCampo("FORMA_APUR").getValor();
		String formaTribPer = registro0010.getCampo("FORMA_TRIB_PER").getValor();
		if (formaTrib.equals(EnumFormaTributacaoLucro.LUCRO_REAL.idAsString()) || 
				formaTrib.equals(EnumFormaTributacaoLucro.LUCRO_REAL_ARBITRADO.idAsString()) ||
				formaTrib.equals(EnumFormaTributacaoLucro.LUCRO_PRESUMIDO_REAL.idAsString()) ||
				formaTrib.equals(EnumFormaTributacaoLucro.LUCRO_PRESUMIDO_REAL_ARBITRADO.idAsString())) {
			if (codQualifPJ.equals("01")) {
				if (formaApur.equals("A")) {
					bcmReal = obterBase(Arrays.asList("3.01", "3.11"), Arrays.asList("A00"), "L300");
				} else if (formaApur.equals("T")) {
					// Only the quarters marked 'R' in FORMA_TRIB_PER are kept, so "RRPP" gives T01
					// and T02. If no quarter is marked, the list is empty and obterBase applies no
					// period filter, so every period is summed.
					bcmReal = obterBase(Arrays.asList("3.01", "3.11"), obterTrimestresPorTributacao(formaTribPer, 'R'), "L300");
				}
			} else if (codQualifPJ.equals("02")) {
				if (formaApur.equals("A")) {
					bcmReal = obterBase(Arrays.asList("3.1.0.0.0.00.00"), Arrays.asList("A00"), "L300");
				} else if (formaApur.equals("T")) {
					bcmReal = obterBase(Arrays.asList("3.1.0.0.0.00.00"), obterTrimestresPorTributacao(formaTribPer, 'R'), "L300");
				}
			} else if (codQualifPJ.equals("03")) {
				if (formaApur.equals("A")) {
					bcmReal = obterBase(Arrays.asList("3.01"), Arrays.asList("A00"), "L300");
				} else if (formaApur.equals("T")) {
					bcmReal = obterBase(Arrays.asList("3.01"), obterTrimestresPorTributacao(formaTribPer, 'R'), "L300");
				}
			}
		}
		BigDecimal bcmOutros =  new BigDecimal(0);
		if (formaTrib.equals(EnumFormaTributacaoLucro.LUCRO_PRESUMIDO.idAsString()) || 
				formaTrib.equals(EnumFormaTributacaoLucro.LUCRO_ARBITRADO.idAsString()) ||
				formaTrib.equals(EnumFormaTributacaoLucro.LUCRO_PRESUMIDO_ARBITRADO.idAsString()) ||
				formaTrib.equals(EnumFormaTributacaoLucro.IMUNE_IRPJ.idAsString()) ||
				formaTrib.equals(EnumFormaTributacaoLucro.ISENTO_IRPJ.idAsString()) ||
				formaTrib.equals(EnumFormaTributacaoLucro.TEF.idAsString())) {
			bcmOutros = calcularRecBruta(registro0010);
		}
		DadosMulta base = new DadosMulta();
		//Formatando os números para PT - BR
		base.setBCMReal(bcmReal.setScale(2).toPlainString().replace('.', ','));
		base.setBCMOutros(bcmOutros.setScale(2).toPlainString().replace('.', ','));
		return base;
	}

	/**
	 * A null or empty periods list adds no join and no period condition, so all periods are
	 * summed. A non-empty list joins the period register and restricts to those codes. Account
	 * codes are quoted and comma-joined, so ["3.01","3.11"] becomes "'3.01','3.11'".
	 */
	private BigDecimal obterBase(List<String> contas, List<String> periodos, String tabela) throws ExcecaoAcessoPersistencia {
		BigDecimal baseReal = BigDecimal.ZERO;
		String joinPeriodo = "";
		String condicaoPeriodo = "";
		if (periodos == null) {
			//Busca em todos os períodos
		}else if (!periodos.isEmpty()) {
			joinPeriodo = montarJoinPeriodo(tabela);
			condicaoPeriodo = montarCondicaoPeriodo(periodos);
		}
		String[] contasArray = new String[contas.size()];
		contas.toArray(contasArray);
		StringBuffer codigosContas = new StringBuffer();
		for (int i = 0; i < contasArray.length; i++) {
			codigosContas.append("'").append(contasArray[i]).append("'");
			if (i != contasArray.length-1) {
				codigosContas.append(",");
			}
		}
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		// Values from P200, T120 and T150 are summed as stored. Every other table is signed by
		// IND_VALOR: 'C' counts positive and any other indicator negative, so a debit of 100 adds
		// -100.
		if (tabela.equals("P200") || tabela.equals("T120") || tabela.equals("T150")) {
			parametros.add(new ParametroCampoValor("CAMPO_VALOR", "VALOR"));
		}else {
			parametros.add(new ParametroCampoValor("CAMPO_VALOR", "IF(IND_VALOR = 'C', VALOR, -1 * VALOR)"));
		}
		parametros.add(new ParametroCampoValor("TABELA", tabela));
		parametros.add(new ParametroCampoValor("JOIN_PERIODO", joinPeriodo));
		parametros.add(new ParametroCampoValor("CODIGOS_CONTA", codigosContas.toString()));
		parametros.add(new ParametroCampoValor("CONDICAO_PERIODO_LISTA", condicaoPeriodo));
		// The first row of the result is read, and its SOMA field holds the total.
		IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.OBTER_VALOR_BASE.name(), parametros);
		Registro reg = (Registro) registros.next();
		String soma = reg.getCampo("SOMA").getValor();
		// A null or empty SOMA leaves the base at zero. The comma is swapped for a dot so
		// BigDecimal can parse values like "1500,25".
		if (soma != null && !soma.isEmpty()) {
			baseReal = new BigDecimal(reg.getCampo("SOMA").getValor().replace(',', '.'));
		}
		registros.fechar();
		return baseReal;
	}
	
	
	/**
	 * Character position i of formaTribPer maps to quarter code "T0" + (i + 1). For example,
	 * "PRPA" with 'P' yields T01 and T03, and a null or empty string yields an empty list.
	 */
	private List<String> obterTrimestresPorTributacao(String formaTribPer, char formaTributacao) {
		List<String> retorno = new ArrayList<String>();
		if (formaTribPer == null || formaTribPer.isEmpty()) {
			return retorno;
		}
		char[] formaArray = formaTribPer.toCharArray();
		for (int i = 0; i < formaArray.length; i++) {
			char c = formaArray[i];
			if (c == formaTributacao) {
				retorno.add("T0" + (i + 1));
			}
		}
		return retorno;
	}
	
	private String montarJoinPeriodo(String tabela) {
		List<ParametroCampoValor> parametrosSubordinadoPeriodo = new ArrayList<ParametroCampoValor>();
		// The period register name is the table's first letter plus "030", so "L300" gives "L030"
		// and "P150" gives "P030".
		parametrosSubordinadoPeriodo.add(new ParametroCampoValor("REG_PERIODO", tabela.substring(0, 1) + "030"));
		parametrosSubordinadoPeriodo.add(new ParametroCampoValor("REG_FILHO_PERIODO", tabela));
		return persistencia.getRegistroDAO().getSql(EnumQueries.JOIN_PERIODO.name(), parametrosSubordinadoPeriodo);
	}
	
	private String montarCondicaoPeriodo(List<String> periodos) {
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		String[] periodosArray = new String[periodos.size()];
		periodos.toArray(periodosArray);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < periodosArray.length; i++) {
			sb.append("'").append(periodosArray[i]).append("'");
			if (i != periodosArray.length - 1) {
				sb.append(",");
			}
		}
		parametros.add(new ParametroCampoValor("PERIODOS", sb.toString()));
		parametros.add(new ParametroCampoValor("CAMPO_PERIODO", "PER_APUR"));
		// The AND prefix lets the condition follow other predicates in the query. It filters on
		// the PER_APUR column with the quoted, comma-joined quarter codes.
		return " AND " + persistencia.getRegistroDAO().getSql(EnumQueries.CONDICAO_PERIODO_LISTA.name(), parametros);
	}
	
	/**
	 * The FORMA_TRIB value picks at most one of the regime blocks below, and any other form
	 * returns zero. A negative result is clamped to zero in each block. A zero or negative result
	 * for immune or exempt entities is replaced by the X390 sum.
	 */
	private BigDecimal calcularRecBruta(Registro registro0010) throws ExcecaoAcessoPersistencia {
		String formaTrib = registro0010.getCampo("FORMA_TRIB").getValor();
		String codQualifPJ =  registro0010.getCampo("COD_QUALIF_PJ").getValor();
		String tipEscPre = registro0010.getCampo("TIP_ESC_PRE").getValor();
		String formaTribPer =  registro0010.getCampo("FORMA_TRIB_PER").getValor();
		String formaApurI =  registro0010.getCampo("FORMA_APUR_I").getValor();
		String apurCSLL =  registro0010.getCampo("APUR_CSLL").getValor();
		String tipEnt =  registro0010.getCampo("TIP_ENT").getValor();
		BigDecimal recBruta = new BigDecimal(0);
		if (formaTrib.equals(EnumFormaTributacaoLucro.LUCRO_PRESUMIDO.idAsString())) {
			if ("C".equals(tipEscPre)) { //completa
				if (codQualifPJ.equals("01")) {
					recBruta = obterBase(Arrays.asList("3.01.01.01.01", "3.11.01.01.01"), obterTrimestresPorTributacao(formaTribPer, 'P'), "P150");
				} else if (codQualifPJ.equals("02")) {
					recBruta = obterBase(Arrays.asList("3.1.7.1.0.00.00"), obterTrimestresPorTributacao(formaTribPer, 'P'), "P150");
				}
			}else {
				recBruta = obterBase(Arrays.asList("2", "4", "6", "8"), obterTrimestresPorTributacao(formaTribPer, 'P'), "P200");
			}
			if (recBruta.compareTo(BigDecimal.ZERO) < 0) {
				recBruta = new BigDecimal(0);
			}
		}
		
		if (formaTrib.equals(EnumFormaTributacaoLucro.LUCRO_ARBITRADO.idAsString())) {
			// Arbitrated profit adds T120 and T150 sums over the quarters marked 'A'. These tables
			// are not sign-adjusted by IND_VALOR.
			recBruta = obterBase(Arrays.asList("2", "4", "6", "8", "10"), obterTrimestresPorTributacao(formaTribPer, 'A'), "T120");
			recBruta = recBruta.add(obterBase(Arrays.asList("3", "17"), obterTrimestresPorTributacao(formaTribPer, 'A'), "T150"));
			if (recBruta.compareTo(BigDecimal.ZERO) < 0) {
				recBruta = new BigDecimal(0);
			}
		}
		
		if (formaTrib.equals(EnumFormaTributacaoLucro.LUCRO_PRESUMIDO_ARBITRADO.idAsString())) {
			if ("C".equals(tipEscPre)) { //completa
				if (codQualifPJ.equals("01")) {
					// The mixed form adds arbitrated quarters ('A', from T120 and T150) to
					// presumed quarters ('P', from P150 or P200). Each table is therefore queried
					// only for the quarters under its own regime.
					recBruta = obterBase(Arrays.asList("2", "4", "6", "8", "10"), obterTrimestresPorTributacao(formaTribPer, 'A'), "T120");
					recBruta = recBruta.add(obterBase(Arrays.asList("3", "17"), obterTrimestresPorTributacao(formaTribPer, 'A'), "T150"));
					recBruta = recBruta.add(obterBase(Arrays.asList("3.01.01.01.01", "3.11.01.01.01"), obterTrimestresPorTributacao(formaTribPer, 'P'), "P150"));
				} else if (codQualifPJ.equals("02")) {
					recBruta = obterBase(Arrays.asList("2", "4", "6", "8", "10"), obterTrimestresPorTributacao(formaTribPer, 'A'), "T120");
					recBruta = recBruta.add(obterBase(Arrays.asList("3", "17"), obterTrimestresPorTributacao(formaTribPer, 'A'), "T150"));
					recBruta = recBruta.add(obterBase(Arrays.asList("3.1.7.1.0.00.00"), obterTrimestresPorTributacao(formaTribPer, 'P'), "P150"));
				}
			}else {
				recBruta = obterBase(Arrays.asList("2", "4", "6", "8", "10"), obterTrimestresPorTributacao(formaTribPer, 'A'), "T120");
				recBruta = recBruta.add(obterBase(Arrays.asList("3", "17"), obterTrimestresPorTributacao(formaTribPer, 'A'), "T150"));
				recBruta = recBruta.add(obterBase(Arrays.asList("2", "4", "6", "8"), obterTrimestresPorTributacao(formaTribPer, 'P'), "P200"));
			}
			if (recBruta.compareTo(BigDecimal.ZERO) < 0) {
				recBruta = new BigDecimal(0);
			}
		}
		
		if (formaTrib.equals(EnumFormaTributacaoLucro.IMUNE_IRPJ.idAsString()) || formaTrib.equals(EnumFormaTributacaoLucro.ISENTO_IRPJ.idAsString())) {
			// Because && binds tighter than ||, this holds when either field is "A", or when both
			// are "D".
			if ("A".equals(formaApurI) || "A".equals(apurCSLL) || "D".equals(formaApurI) && "D".equals(apurCSLL)) {
				// A switch on a null String throws NullPointerException. Entity types other than
				// 06, 15, 11 and 12 use account 4.01.01.
				switch (tipEnt) {
					case "06" :
						recBruta = obterBase(Arrays.asList("4.1"), Arrays.asList("A00"), "U150");
					break;
					case "15" :
						recBruta = obterBase(Arrays.asList("4"), Arrays.asList("A00"), "U150");
					break;
					case "11" :
						recBruta = obterBase(Arrays.asList("3.1.7.1.0.00.00"), Arrays.asList("A00"), "U150");
					break;
					case "12" :
						recBruta = obterBase(Arrays.asList("3.01.01.01.01.01.01", "3.01.01.01.01.01.03"), Arrays.asList("A00"), "U150");
					break;
					default :
						recBruta = obterBase(Arrays.asList("4.01.01"), Arrays.asList("A00"), "U150");
					break;
				}
			}
			// This block runs after the annual one and overwrites its result, so "T" in either
			// field wins. Passing null periods sums U150 over all periods rather than over the
			// annual A00 period.
			if ("T".equals(formaApurI) || "T".equals(apurCSLL)) {
				switch (tipEnt) {
					case "06" :
						recBruta = obterBase(Arrays.asList("4.1"), null, "U150");
					break;
					case "15" :
						recBruta = obterBase(Arrays.asList("4"), null, "U150");
					break;
					case "11" :
						recBruta = obterBase(Arrays.asList("3.1.7.1.0.00.00"), null, "U150");
					break;
					case "12" :
						recBruta = obterBase(Arrays.asList("3.01.01.01.01.01.01", "3.01.01.01.01.01.03"), null, "U150");
					break;
					default :
						recBruta = obterBase(Arrays.asList("4.01.01"), null, "U150");
					break;
				}
			}
			// A zero or negative revenue falls back to the X390 sum. If that is also not positive,
			// the result is zero.
			if (recBruta.compareTo(BigDecimal.ZERO) <= 0) {
				recBruta = obterSomaX390();
				if (recBruta.compareTo(BigDecimal.ZERO) <= 0) {
					recBruta = new BigDecimal(0);
				}
			}
		}
		return recBruta;
	}

	/**
	 * Sums codes '2' and '3' with OBTER_VALOR_BASE_IMUNE_ISENTA and parses SOMA the same way as
	 * obterBase, giving zero when SOMA is null or empty.
	 */
	private BigDecimal obterSomaX390() throws ExcecaoAcessoPersistencia {
		BigDecimal retorno = new BigDecimal(0);
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("CODIGOS", "'2','3'"));
		IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.OBTER_VALOR_BASE_IMUNE_ISENTA.name(), parametros);
		Registro reg = (Registro) registros.next();
		String soma = reg.getCampo("SOMA").getValor();
		if (soma != null && !soma.isEmpty()) {
			retorno = new BigDecimal(reg.getCampo("SOMA").getValor().replace(',', '.'));
		}
		registros.fechar();
		return retorno;
	}
}
