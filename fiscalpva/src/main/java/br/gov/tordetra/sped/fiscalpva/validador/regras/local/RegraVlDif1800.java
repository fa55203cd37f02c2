/*
 * Checks that VL_DIF equals VL_ICMS_ANT minus VL_ICMS_APUR, and skips the record when any of the
 * three is empty. parse reads the fields into BigDecimal fields and sets temVazio, then
 * validarRegistro computes and compares. getInconsistencia reports the stored result on VL_DIF
 * with a comma separator, so it depends on validarRegistro having set valorCalculado first.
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
import java.util.ArrayList;
import java.util.List;

public class RegraVlDif1800 extends ValidadorAbstrato implements IValidadorAoLerRegistro{
	private String campoCorrespondente = "VL_DIF";
	private BigDecimal valorCalculado;
	private BigDecimal vlICMSApur;
	private BigDecimal vlDif;
	private BigDecimal vlICMSAnt;
	private String converte;
	private boolean temVazio = false;


	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro ) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		parse(registro);
		if(temVazio){
			return inconsistencias;
		}
		
		// No rounding: VL_ICMS_ANT 150,00 minus VL_ICMS_APUR 100,00 gives 50,00, and a VL_DIF of
		// 50 passes because compareTo ignores scale, while 49,99 fails.
		valorCalculado = vlICMSAnt.subtract(vlICMSApur);
	
		
		if(valorCalculado.compareTo(vlDif) != 0){
			inconsistencias.add(getInconsistencia(registro));
		}
		
		return inconsistencias;
	}
	
	
	@Override
	public Inconsistencia getInconsistencia(Registro registro){
        String idMsg = MensagensValidador.MSG_REGRA_VL_DIF_1800.name();
        Campo campo = registro.getCampo(campoCorrespondente);


		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorCalculado.toPlainString().replace('.', ','));
	}

	private void parse(Registro registro){
		// Reset so that an empty field in an earlier record does not skip this one; reading stops
		// at the first empty field in the order VL_ICMS_APUR, VL_DIF, VL_ICMS_ANT.
		temVazio = false;
		converte = registro.getCampo("VL_ICMS_APUR").getValor();
		if(Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		}
		// A comma decimal separator is turned into a dot so BigDecimal can parse it.
		if(converte.contains(","))  {
			vlICMSApur = new BigDecimal(converte.replace(",", ".")) ;

		}else {
			vlICMSApur= new BigDecimal(converte);
		}

		
		
		converte = registro.getCampo("VL_DIF").getValor();
		if(Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		}
		if(converte.contains(","))  {
			vlDif = new BigDecimal(converte.replace(",", ".")) ;

		}else {
			vlDif= new BigDecimal(converte);
		}

		converte = registro.getCampo("VL_ICMS_ANT").getValor();
		if(Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		}
		if(converte.contains(","))  {
			vlICMSAnt = new BigDecimal(converte.replace(",", ".")) ;

		}else {
			vlICMSAnt= new BigDecimal(converte);
		}
		
		
	}


	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {"VL_ICMS_APUR", "VL_ICMS_ANT"};
		return outrosCampos;
	}

}
