/*
 * Validates one I510 record against the MOLDE_I510 templates, which are keyed by field name, using
 * a template built from the record's TIPO_CAMPO, TAM_CAMPO and DEC_CAMPO values. Matching
 * templates are updated through incReferencia. RegraRasI510RegistroAusente and
 * RegraRasI510RegistroDuplicado read those reference counts afterwards.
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
import java.util.List;

public class RegraRasI510ObrigatorioInexistente extends RegraValidaConteudoLivroRasAbstrata implements IValidadorEstruturaDoRegistro{


	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		MoldeCampo molde = new MoldeCampo(registro.getCampo("TIPO_CAMPO").getValor(), registro.getCampo("TAM_CAMPO").getValor(), registro.getCampo("DEC_CAMPO").getValor());
		String campo = registro.getCampo("NM_CAMPO").getValor();
		MoldeCampo molde510 = MOLDE_I510.get(campo);
		// Field names without a template are ignored.
		if (molde510 == null) {
			return inconsistencias;
		}
		// A mandatory field counts only when its type, size and decimals match through compara; a
		// mismatch is reported instead and leaves the count unchanged, while an optional field is
		// counted regardless.
		if (molde510.isObrigatorio()) {
			if (!molde.compara(molde510)) {
				inconsistencias.add(getInconsistencia(registro));
			} else {
				molde510.incReferencia(registro);
			}
		} else {
			molde510.incReferencia(registro);
		}
		return inconsistencias;
	}
	
	public Inconsistencia getInconsistencia(Registro registro){
		String idMsg = MensagensValidador.MSG_RAS_REG_I510_OBRIGATORIO_INEXISTENTE.name();
		// The message names the field taken from NM_CAMPO.
		Campo campo = registro.getCampo("NM_CAMPO");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null, Arrays.asList(new String[] {campo.getValor()}));
	}
	
}
