/*
 * Reports every mandatory I510 field that no I510 record referenced, judged by the counts that
 * RegraRasI510ObrigatorioInexistente raises on the MOLDE_I510 templates. It does this only when
 * UtilRegistro.isLivroRAS is true for the session; otherwise it returns an empty list.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.estrutura;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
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
import java.util.Map;

public class RegraRasI510RegistroAusente extends RegraValidaConteudoLivroRasAbstrata implements IValidadorEstruturaDoRegistro{


	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		if (UtilRegistro.isLivroRAS(sessao, persistencia, descritor)) {
			Iterator<Map.Entry<String, MoldeCampo>> iterator = MOLDE_I510.entrySet().iterator();
			while(iterator.hasNext()) {
				Map.Entry<String, MoldeCampo> entry = iterator.next();
				String campo = entry.getKey();
				MoldeCampo molde = entry.getValue();
				// Optional templates, and any template referenced at least once, are skipped.
				if (molde.getNumReferencias() == 0 && molde.isObrigatorio()) {
					MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro("I510");
					// No I510 record exists for a missing field, so one is built from the
					// descriptor's I510 metadata with only NM_CAMPO filled in, which lets the
					// message name the field.
					Registro r = new Registro(0, metadadosRegistro);
					r.getCampo("NM_CAMPO").setValor(campo);
					inconsistencias.add(getInconsistencia(r));
				}
			}
		}
		return inconsistencias;
	}
	
	public Inconsistencia getInconsistencia(Registro registro){
		String idMsg = MensagensValidador.MSG_RAS_REG_I510_OBRIGATORIO_INEXISTENTE.name();
		Campo campo = registro.getCampo("NM_CAMPO");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null, Arrays.asList(new String[] {campo.getValor()}));
	}
	
}
