/*
 * Rejects a record deeper than level 2 whose metadata limit it to certain document models, when
 * the model stored in the session under "Modelo" is not among them. Records at level 2 or above it
 * pass with no error, as do records without the extra metadata map or without a "modelos" entry.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.estrutura;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraExistenciaPorModelo extends ValidadorAbstrato implements IValidadorEstruturaDoRegistro {

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();

		// Both conditions guard the lookup: the map is read only for records deeper than level 2,
		// and only when the map exists.
		if ((metadadosRegistro.getNivel()>2) && (metadadosRegistro.getOutros()!=null)) {
			String[] modelos = (String[]) metadadosRegistro.getOutros().get("modelos"); 
			if (modelos != null) {
				String modeloAtual = (String) sessao.getObjetoNaSessao("Modelo");
				// One matching model clears the record. For example, with modelos {"01","55"}, a
				// session model of "55" returns at the second entry, while "65" falls through to
				// one error.
				for	(String modelo:modelos) {
					if (modelo.equals(modeloAtual)) return	new ArrayList<Inconsistencia>();
				}
				inconsistencias.add(getInconsistencia(registro));
			}
		}
		
        return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMensagem=MensagensValidador.MSG_EXISTENCIA_POR_MODELO.name();
		// The error points at the record's first field.
		Campo campo = registro.getCampos().get(0);

	
		return(FabricaInconsistencia.getSingleton().getErro(idMensagem,registro,campo,null));
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
