/*
 * Checks that IND_RAT equals VL_CARGA divided by VL_FAT, rounded half-even to the number of
 * decimal places the record metadata gives for IND_RAT. parse reads the three fields, accepting a
 * comma as decimal separator, and sets temVazio if any of them is blank, in which case no check is
 * made. A zero VL_CARGA or VL_FAT is reported as an inconsistency without dividing. The computed
 * value is kept in a field so getInconsistencia can show it, with a comma, in the message.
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

public class RegraIndRat1800 extends ValidadorAbstrato implements IValidadorAoLerRegistro 
{

	private String campoCorrespondente = "IND_RAT";
	private BigDecimal valorCalculado;
	private BigDecimal indRat;
	private BigDecimal vlCarga;
	private BigDecimal vlFat;
	private String converte;
	
	private boolean temVazio = false;
	
	public List<Inconsistencia> validarRegistro(Registro registro) 
	{
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);
		
		if(temVazio)
		{
			return inconsistencias;
		}
		
		
		// Either value being zero is reported straight away; dividing by a zero VL_FAT would throw
		// ArithmeticException.
		if(vlCarga != null && vlFat != null && (vlCarga.compareTo(new BigDecimal("0")) == 0 || vlFat.compareTo(new BigDecimal("0")) == 0))
		{
			
			inconsistencias.add(getInconsistencia(registro));
			return inconsistencias;
		}

		// Example: VL_CARGA 250, VL_FAT 1000 and 4 decimals for IND_RAT give 0.2500; an IND_RAT of
		// 0.25 then matches, while 0.2501 differs and is reported.
		valorCalculado = vlCarga.divide(vlFat, registro.getMetadadosRegistro().getMetadadosCampo("IND_RAT").getCasasDecimais(), BigDecimal.ROUND_HALF_EVEN);
		
		if( 
			valorCalculado.subtract(indRat).abs().compareTo(BigDecimal.ZERO) > 0
		)
		{
			inconsistencias.add(getInconsistencia(registro));	
		}
		return inconsistencias;
	}
	

	@Override
	public Inconsistencia getInconsistencia(Registro registro) 
	{
		final String idMsg = MensagensValidador.MSG_REGRA_IND_RAT_1800.name();
		final Campo campo = registro.getCampo(this.campoCorrespondente);
		
		// The computed value is shown with a comma as decimal separator, so 0.2500 becomes 0,2500;
		// "-" is used while no value has been computed.
		final String strValorCalculado = valorCalculado != null ? valorCalculado.toPlainString().replace('.', ',') : "-";
		
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, strValorCalculado);
	}
        
	private void parse(Registro registro) {
		
		
		temVazio = false;
		
		// Fields are read in the order VL_FAT, IND_RAT, VL_CARGA, and parsing stops at the first
		// blank one, leaving later fields unchanged; temVazio then skips the check.
		converte = registro.getCampo("VL_FAT").getValor();
		if(Campo.verificaVazio(converte)){
			temVazio = true;
			return;
		}
		// A value like "12,5" becomes "12.5" because the BigDecimal constructor accepts only a dot
		// as decimal separator.
		if (converte.contains(",")) {
			vlFat = new BigDecimal(converte.replace(",", "."));
		}else {
			vlFat = new BigDecimal(converte);
		}
		
		
		converte = registro.getCampo("IND_RAT").getValor();
		if(Campo.verificaVazio(converte)){
			temVazio = true;
			return;
		}
		if (converte.contains(",")) {
			indRat = new BigDecimal(converte.replace(",", "."));
		}else {
			indRat = new BigDecimal(converte);
		}
		
		
		converte = registro.getCampo("VL_CARGA").getValor();
		if(Campo.verificaVazio(converte)){
			temVazio = true;
			return;
		}
		if (converte.contains(",")) {
			vlCarga = new BigDecimal(converte.replace(",", "."));
		}else {
			vlCarga = new BigDecimal(converte);
		}
		
		
	}


	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = { "VL_CARGA", "VL_FAT" };
		return outrosCampos;
	}

}
