/*
 * Reads EVENTO of the K110 record held in the session. Values "1" to "6" make the record
 * mandatory, "7" or "8" forbid it, and anything else, including the case where no K110 is in the
 * session, leaves it optional.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraObrigatoriedadeK115 extends ValidadorAbstrato implements IObrigatoriedade {

	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(final Registro registroLido,
															  final MetadadosRegistro metadadosRegistroEsperado,
															  final Map<String, Object> parametros)
	{
		
	final Registro regK110=(Registro) sessao.getObjetoNaSessao("RegistroK110");
	if (regK110==null){
		return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
	}
	
	final String evento=regK110.getCampo("EVENTO").getValor();
	
	// matches must cover the whole string, so only a single digit qualifies; "12" matches neither
	// pattern and ends as optional.
	if (evento.matches("1|2|3|4|5|6")) {
		return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;	
	}if (evento.matches("7|8")){
		return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR; 
	}
	// Reached for values outside "1" to "8", for example "9" or "".
	return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
	
	}
}
