/*
 * Checks VOL_VENDAS against VAL_FECHA minus VAL_ABERT minus VOL_AFERI, with all four fields
 * required; any blank skips the check. When the computed result is negative, only a zero
 * VOL_VENDAS is accepted. Otherwise the absolute difference between result and VOL_VENDAS may not
 * be above the tolerance from EnumComparadoresSql. The result is stored in resultadoEquacao, which
 * getInconsistencia shows in the message.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.sped.fiscalpva.validador.regras.global.EnumComparadoresSql;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RegraVolVendas1320  extends ValidadorAbstrato implements IValidadorAoLerRegistro {
	private String campoCorrespondente = "VOL_VENDAS" ;
	private BigDecimal vol_vendas;
	private BigDecimal val_fecha;
	private BigDecimal val_abert;
	private BigDecimal vol_aferi;
	private BigDecimal resultadoEquacao;
	private BigDecimal moduloResto;
	private boolean temVazio = false;
	
	
	String converte;
	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		this.parse(registro);
		if (this.temVazio) {
			return inconsistencias;
		}
		
	//AQUI VEM A EQUACAO val_fecha - val_abert - vol_aferi = vol_vendas
		this.resultadoEquacao = val_fecha.subtract(val_abert).subtract(vol_aferi);
		// Absolute gap between computed and reported sales; computed here, but only the
		// non-negative branch uses it.
		moduloResto = resultadoEquacao.subtract(vol_vendas).abs();
		// Example: VAL_FECHA 1000, VAL_ABERT 1200, VOL_AFERI 0 give -200; VOL_VENDAS 0 passes, any
		// other value is flagged.
		if(this.resultadoEquacao.compareTo(BigDecimal.ZERO) < 0){
			if(this.vol_vendas.compareTo(BigDecimal.ZERO) != 0){
				inconsistencias.add(this.getInconsistencia(registro));
			}
		}
		//Tratamento para o caso da tolerância.
		else if(this.moduloResto.compareTo(new BigDecimal(EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador())) > 0){
			inconsistencias.add(this.getInconsistencia(registro));
		}
		
		return inconsistencias;
		
	}
	
	/**
	 * Reads VOL_VENDAS, VAL_FECHA, VAL_ABERT and VOL_AFERI in that order, stopping at the first
	 * blank one.
	 */
	private void parse(Registro registro) {
		temVazio = false;
		
		converte = registro.getCampo("VOL_VENDAS").getValor();
		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		}
		else if(converte.contains(",")) {
				vol_vendas = new BigDecimal(converte.replace(",", "."));

		}
		else vol_vendas = new BigDecimal(converte);
		
		
		converte = registro.getCampo("VAL_FECHA").getValor();
		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		}
		else if(converte.contains(",")) {
				val_fecha = new BigDecimal(converte.replace(",", "."));

		}
		else val_fecha = new BigDecimal(converte);
		
		converte = registro.getCampo("VAL_ABERT").getValor();
		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		}
		else if(converte.contains(",")) {
				val_abert = new BigDecimal(converte.replace(",", "."));

		}
		else val_abert = new BigDecimal(converte);
		
		converte = registro.getCampo("VOL_AFERI").getValor();
		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		}
		else if(converte.contains(",")) {
				vol_aferi = new BigDecimal(converte.replace(",", "."));

		}
		else vol_aferi = new BigDecimal(converte);
		
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VOL_VENDAS_1320.name();
		Campo campo = registro.getCampo(this.campoCorrespondente);
		// The computed result goes into the message with a comma, e.g. -200.5 becomes "-200,5".
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, this.resultadoEquacao.toString().replace(".", ","));
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// The three equation fields are named as extra fields for the message.
		String[] outrosCampos = new String[] { "VAL_FECHA", "VAL_ABERT", "VOL_AFERI" };
		return outrosCampos;
	}
}
