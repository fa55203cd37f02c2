/*
 * Checks that VL_BC_ICMS_APUR equals IND_RAT times VL_BC_ICMS, rounded to the decimal places the
 * record metadata gives for VL_BC_ICMS_APUR. validarRegistro calls parse, which fills the
 * BigDecimal fields and sets temVazio. If any of the three fields is empty, the record passes. The
 * computed value is kept in a field so that getInconsistencia can show it in the message, so the
 * instance holds per-record state between these calls.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class RegraVlBCICMSApur1800 extends ValidadorAbstrato implements IValidadorAoLerRegistro{
	private String campoCorrespondente = "VL_BC_ICMS_APUR";
	private BigDecimal valorCalculado;
	private BigDecimal vlBCICMSApur;
	private BigDecimal indRat;
	private BigDecimal vlBCICMS;
	private String converte;
	private boolean temVazio = false;

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro ) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		parse(registro);
		if(temVazio){
			return inconsistencias;
		}
		
		valorCalculado = indRat.multiply(vlBCICMS);
		// HALF_EVEN rounding: with 2 places, IND_RAT 0,5 times VL_BC_ICMS 100,05 gives 50,025,
		// which rounds to 50,02, so a declared 50,03 is flagged.
		valorCalculado = valorCalculado.setScale(registro.getMetadadosRegistro().getMetadadosCampo("VL_BC_ICMS_APUR").getCasasDecimais(), RoundingMode.HALF_EVEN);
		
		// Any nonzero difference is an error; compareTo ignores scale, so 50,0 and 50,00 match.
		if(valorCalculado.subtract(vlBCICMSApur).abs().compareTo(BigDecimal.ZERO) > 0){
			inconsistencias.add(getInconsistencia(registro));
			
		}
		
		return inconsistencias;
	}
	
	@Override
	public Inconsistencia getInconsistencia(Registro registro){
        String idMsg = MensagensValidador.MSG_REGRA_VL_BC_ICMS_APUR_1800.name();
        Campo campo = registro.getCampo(campoCorrespondente);


		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorCalculado.toPlainString().replace('.', ','));
	}

	private void parse(Registro registro){
		// Reset first so that an empty field in an earlier record does not skip this one.
		temVazio = false;
		// Fields are read in the order VL_BC_ICMS_APUR, IND_RAT, VL_BC_ICMS, and parsing stops at
		// the first empty one.
		converte = registro.getCampo("VL_BC_ICMS_APUR").getValor();
		if(Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		}
		// A comma is turned into a dot before BigDecimal parsing, so "12,50" becomes 12.50.
		if(converte.contains(","))  {
			vlBCICMSApur = new BigDecimal(converte.replace(",", ".")) ;

		}else {
			vlBCICMSApur= new BigDecimal(converte);
		}
		
		converte = registro.getCampo("IND_RAT").getValor();
		if(Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		}
		if(converte.contains(","))  {
			indRat = new BigDecimal(converte.replace(",", ".")) ;

		}else {
			indRat= new BigDecimal(converte);
		}
		
		converte = registro.getCampo("VL_BC_ICMS").getValor();
		if(Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		}
		if(converte.contains(","))  {
			vlBCICMS = new BigDecimal(converte.replace(",", ".")) ;

		}else {
			vlBCICMS= new BigDecimal(converte);
		}

		
	}

	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {"IND_RAT", "VL_BC_ICMS"};
		return outrosCampos;
	}

}
