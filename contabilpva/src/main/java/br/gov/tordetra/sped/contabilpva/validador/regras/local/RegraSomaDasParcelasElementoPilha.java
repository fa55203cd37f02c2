/*
 * Stack entry for the parts-sum check, holding one record, its aggregation level and the signed
 * total of the direct children added to it. A value whose indicator is D or N is negated both when
 * added as a child and when the parent is compared. For example, a parent of 300 C with children
 * 500 C and 200 D matches, since 500 - 200 = 300.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import java.math.BigDecimal;

public class RegraSomaDasParcelasElementoPilha {
	
	Integer nivelParaTeste = null;
	long nivelLong;
	
	private Registro registro;
	private BigDecimal somaDescendentes = BigDecimal.ZERO;
	
	/**
	 * Parses NIVEL_AGL as int, then as long; a value that fails both gets Long.MAX_VALUE, so it
	 * ranks deeper than every valid level.
	 */
	public RegraSomaDasParcelasElementoPilha(Registro registro) {
		this.registro = registro;
		
		try {
			nivelParaTeste = Integer.parseInt(registro.getCampo("NIVEL_AGL").getValor());
			nivelLong = nivelParaTeste.intValue();
		} catch (NumberFormatException e) {
			try {
				nivelLong = Long.parseLong(registro.getCampo("NIVEL_AGL").getValor());
			} catch (NumberFormatException e1) {
				// Nivel invalido ou fora do intervalo de long: usa o maior valor possivel
				nivelLong = Long.parseLong(Long.MAX_VALUE+"");
			}
		}
	}

	public Registro getRegistro() {
		return registro;
	}

	public void setRegistro(Registro registro) {
		this.registro = registro;
	}

	public BigDecimal getSomaDescendentes() {
		return somaDescendentes;
	}
	
	public void incrementaDecendentes(Registro registroDescendente, String campoInd){
		String indicador = registroDescendente.getCampo(campoInd).getValor();
		BigDecimal vlCta = Campo.converte2BigDecimal(registroDescendente.getCampo("VL_CTA").getValor());
		if (indicador.equalsIgnoreCase("D") || indicador.equalsIgnoreCase("N")) {
			vlCta = vlCta.negate();
		}
		somaDescendentes = somaDescendentes.add(vlCta);
	}
	
	public boolean isVlCtaPaiIgualSomaDescendentes(String campoInd){
		String indicador = registro.getCampo(campoInd).getValor();
		BigDecimal vlCta = Campo.converte2BigDecimal(registro.getCampo("VL_CTA").getValor());
		if (indicador.equalsIgnoreCase("D") || indicador.equalsIgnoreCase("N")) {
			vlCta = vlCta.negate();
		}
		return ( vlCta.compareTo(somaDescendentes) == 0 );
	}

	public long getNivel() {
		return nivelLong;
	}
}
