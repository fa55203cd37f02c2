/*
 * For aggregation level 1, COD_AGL_SUP must be blank. A filled value gives an error on
 * COD_AGL_SUP. Records with a blank or non-numeric level are not checked.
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

public class RegraCodAglNaoSeAplica extends RegraRegistro {

	public String[] getOutrosCamposMsg() { return new String[]{}; }

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		String nivelAgl = registro.getCampo("NIVEL_AGL").getValor();
		// COD_AGL_SUP is read even when the level is blank, and in that case it is not used.
		String codAglSup = registro.getCampo("COD_AGL_SUP").getValor();
		if (StringUtils.isNotBlank(nivelAgl)) {
			// A non-numeric level becomes 0, not 1, so no error is raised for it.
			int nivelAglAsInt = NumberUtils.toInt(nivelAgl);

			// isNotBlank treats whitespace as empty. For example, level "1" with COD_AGL_SUP "1"
			// gives an error, but level "1" with " " does not.
			if(nivelAglAsInt == 1 && StringUtils.isNotBlank(codAglSup)) {
				inconsistencias.add(getInconsistencia(registro));
			}
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		final String idMsg = MensagensValidador.MSG_COD_AGL_NAO_SE_APLICA.name();
		final Campo campo = registro.getCampo("COD_AGL_SUP");

		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

}
