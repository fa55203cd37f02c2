/*
 * Decides from VAL_EL of the K300 record held in the session. A positive value makes the record
 * mandatory. Zero, a negative value, no K300 in the session, or any exception while reading or
 * converting the value all give optional, so this rule never forbids the record.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.Map;

public class RegraObrigatoriedadeK310 extends ValidadorAbstrato implements IObrigatoriedade {

	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(final Registro registroLido,
															  final MetadadosRegistro metadadosRegistroEsperado,
															  final Map<String, Object> parametros)
	{

		final Registro regK300=(Registro) sessao.getObjetoNaSessao("RegistroK300");
		if (regK300==null){
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}

		// The try covers both the field lookup and the conversion, so failures from either step
		// reach the catch.
		try{
			final String valEl=regK300.getCampo("VAL_EL").getValor();
            // BigDecimal.compareTo ignores scale, so "0.00" and "0" both take the zero branch.
            final BigDecimal valor=UtilString.converteToBigDecimal(valEl);
            
            if(valor.compareTo(BigDecimal.ZERO)>0){ //saldo maior que zero
    			return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO; 
            }if(valor.compareTo(BigDecimal.ZERO)==0){ // saldo igual a zero
    			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
    		}
        }catch(Exception excecao){
        	// VAL_EL ausente ou inválido: trata como facultativo
        	return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
        }
		// Reached only when the value is negative, for example -5, where compareTo returns a
		// negative number.
		return EnumTipoObrigatoriedadeRegistro.FACULTATIVO; 
	}
	
}
