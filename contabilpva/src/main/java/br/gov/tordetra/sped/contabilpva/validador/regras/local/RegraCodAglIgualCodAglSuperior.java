/*
 * For aggregation levels above 1, COD_AGL must differ from COD_AGL_SUP. If they are equal,
 * ignoring case, an error is reported on COD_AGL_SUP. Records with a blank NIVEL_AGL are not
 * checked.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraRegistro;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class RegraCodAglIgualCodAglSuperior extends RegraRegistro {

	/**
	 * This rule returns an empty array here, while the other rules return null.
	 */
	public String[] getOutrosCamposMsg() { return new String[]{}; }

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		String nivelAgl = registro.getCampo("NIVEL_AGL").getValor();
		// A blank level skips the check.
		if (StringUtils.isNotBlank(nivelAgl)) {
			
			String codAgl = registro.getCampo("COD_AGL").getValor();
			String codAglSup = registro.getCampo("COD_AGL_SUP").getValor();
			// NumberUtils.toInt returns 0 for text that is not a number, so such a level never
			// passes the > 1 test.
			int nivelAglAsInt = NumberUtils.toInt(nivelAgl);

			// For example, level "2" with COD_AGL "1.01" and COD_AGL_SUP "1.01" gives one error.
			// Level "1" with the same codes gives none.
			if(nivelAglAsInt > 1 && StringUtils.equalsIgnoreCase(codAgl, codAglSup)) {
				inconsistencias.add(getInconsistencia(registro));
			}
		}
		return inconsistencias;
	}	
	
	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		final String idMsg = MensagensValidador.MSG_COD_AGL_IGUAL_COD_AGL_SUPERIOR.name();
		final Campo campo = registro.getCampo("COD_AGL_SUP");

		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

}
