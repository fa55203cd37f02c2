/*
 * Compares the number of fields read in a record with the number of field descriptors in its
 * metadata, and reports a single error when they differ.
 */
package br.gov.tordetra.vepxml.validador.validadores.registro.impl.estrutura;

import java.util.ArrayList;
import java.util.List;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

/** Confere a quantidade de campos lidos com a do descritor. */
public class ValidadorQuantidadeCampos extends ValidadorAbstrato implements IValidadorEstruturaDoRegistro {

	public static final String MSG_ERRO_QUANTIDADE_CAMPOS_INVALIDA = "MSG_ERRO_QUANTIDADE_CAMPOS_INVALIDA";

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		int previstos = registro.getMetadadosRegistro().getMetadadosCampos().size();
		int lidos = registro.getCampos().size();
		// Both extra and missing fields fail. The expected count is passed as text for the message
		// to show: with 5 descriptors and 4 fields read, the error carries "5".
		if (previstos != lidos) {
			inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(MSG_ERRO_QUANTIDADE_CAMPOS_INVALIDA, registro, null,
					String.valueOf(previstos)));
		}
		return inconsistencias;
	}
}
