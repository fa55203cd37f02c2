/*
 * Reports each I510 field whose MOLDE_I510 template was referenced more than once, pointing at the
 * record the template holds through getRegistro, and then calls clearRef on each template.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.estrutura;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class RegraRasI510RegistroDuplicado extends RegraValidaConteudoLivroRasAbstrata implements IValidadorEstruturaDoRegistro{


	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		Iterator<MoldeCampo> iterator = MOLDE_I510.values().iterator();
		while(iterator.hasNext()) {
			MoldeCampo molde = iterator.next();
			// Example: a field name seen in three I510 records yields one report, not two.
			if (molde.getNumReferencias() > 1) {
				inconsistencias.add(getInconsistencia(molde.getRegistro()));
			}
			// clearRef runs for every template, reported or not, after its count has been read
			// here.
			molde.clearRef();
		}
		return inconsistencias;
	}
	
	public Inconsistencia getInconsistencia(Registro registro){
		// The message uses the duplicated field's name from NM_CAMPO.
		String idMsg = MensagensValidador.MSG_RAS_REG_I510_DUPLICADO.name();
		Campo campo = registro.getCampo("NM_CAMPO");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null, Arrays.asList(new String[] {campo.getValor()}));
	}
	
}
