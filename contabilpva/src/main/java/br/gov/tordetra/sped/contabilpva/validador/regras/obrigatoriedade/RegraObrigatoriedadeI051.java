/*
 * Decides whether the record may appear by looking only at the COD_PLAN_REF field of the 0000
 * record kept in the session. An empty or absent field forbids the record, and any other value
 * makes it optional. The record, metadata and parameters passed in are not consulted.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraObrigatoriedadeI051 extends ValidadorAbstrato implements IObrigatoriedade {
	

	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido,MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
		
		// The 0000 record must already be in the session under the key "Registro0000" before this
		// rule is asked, because its result is dereferenced directly.
		Registro reg0000=(Registro) sessao.getObjetoNaSessao("Registro0000");
		Campo campo= reg0000.getCampo("COD_PLAN_REF");
		// An absent field is mapped to "" so that it takes the same forbidding branch as an empty
		// value.
		String codPlanRef = (campo != null) ? campo.getValor() : ""; 
		if (codPlanRef.equals("")){
			return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		}else{
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}
	}
	
}
