/*
 * Applies the same sales-volume equation as RegraVolVendas1320 with one difference: VOL_AFERI is
 * optional and counts as zero when blank. parse reads only VOL_VENDAS, VAL_FECHA and VAL_ABERT,
 * and a blank in any of them skips the check. VOL_AFERI is then read separately in
 * validarRegistro. The computed result is kept in resultadoEquacao for the message built by
 * getInconsistencia.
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

public class RegraVolVendas1320A7E1V1 extends ValidadorAbstrato implements IValidadorAoLerRegistro {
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
		
		// Read after parse, so a blank VOL_AFERI never skips the check. Example: VAL_FECHA 1000,
		// VAL_ABERT 400 and a blank VOL_AFERI give 600.
		this.converte = registro.getCampo("VOL_AFERI").getValor();
		if (Campo.verificaVazio(converte)) {
			this.vol_aferi = BigDecimal.ZERO;
		}
		else {
			// The replace is harmless without a comma, since the string is then unchanged.
			this.vol_aferi = new BigDecimal(converte.replace(",", "."));
		}
		//AQUI VEM A EQUACAO val_fecha - val_abert - vol_aferi = vol_vendas
		this.resultadoEquacao = val_fecha.subtract(val_abert).subtract(this.vol_aferi);
		moduloResto = resultadoEquacao.subtract(vol_vendas).abs();
		// A negative result accepts only a zero VOL_VENDAS. Example: 400 - 1000 - 0 = -600, so
		// VOL_VENDAS "0,00" passes and "5" is flagged.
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
	 * Leaves vol_aferi untouched; validarRegistro sets it on every run that gets past parse.
	 */
	private void parse(Registro registro) {
		this.temVazio = false;
		
		this.converte = registro.getCampo("VOL_VENDAS").getValor();
		if (Campo.verificaVazio(converte)) {
			this.temVazio = true;
			return;
		}
		else if(this.converte.contains(",")) {
			this.vol_vendas = new BigDecimal(converte.replace(",", "."));

		}
		else this.vol_vendas = new BigDecimal(converte);
		
		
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
		
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VOL_VENDAS_1320.name();
		Campo campo = registro.getCampo(this.campoCorrespondente);
		// The message shows the computed result with a comma as decimal separator.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, this.resultadoEquacao.toString().replace(".", ","));
	}

	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[] { "VAL_FECHA", "VAL_ABERT", "VOL_AFERI" };
		return outrosCampos;
	}
}
