/*
 * Checks that NUM_CFE matches the six characters at indices 31 to 36 of the CHV_CFE key, and adds
 * one error for each record where they differ. validarRegistro first calls parse. parse fills chv
 * and numCfe, and also the field name and message that getInconsistencia later reads, so
 * getInconsistencia depends on parse having run for the same record.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraComparaNumDocCFe extends ValidadorAbstrato implements IValidadorAoLerRegistro{

	/**
	 * Set by parse to CHV_CFE; it names the field the inconsistency is attached to.
	 */
	public String campoCorrespondente;
	protected MensagensValidador msgNumDocCfe;
	private String chv;
	private String numCfe;


	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);
		// If either the key or the number is empty, the check is skipped and the list comes back
		// empty.
		if (!Campo.verificaVazio(chv) && !Campo.verificaVazio(numCfe)) {

			// A key of 37 or more characters gives substring(31, 37), six characters; a shorter
			// key leaves null, which then counts as a mismatch. Example: the slice "000123" and
			// NUM_CFE "123" both parse to 123, so no error is added.
			Long valorNumDocChvNfe;

			// Verifica se chave foi informada ou em branco
			if (chv.length() > 36)
				valorNumDocChvNfe = Long.parseLong(chv.substring(31, 37));
			else
				valorNumDocChvNfe = null;

			long valorNumDoc = Long.parseLong(numCfe);
			// Verifica se não é igual, gera erro
			if (valorNumDocChvNfe == null || valorNumDocChvNfe.longValue() != valorNumDoc) {
				inconsistencias.add(getInconsistencia(registro));
			}
		}
		return inconsistencias;
	}

	private void parse(Registro registro) {

		// A NullPointerException while reading CHV_CFE is ignored, so NUM_CFE is still read; the
		// field name and message are assigned before the read and are kept either way.
		try {
			campoCorrespondente = "CHV_CFE";
			msgNumDocCfe = MensagensValidador.MSG_COMPARA_NUM_DOC_CFE;
			chv = registro.getCampo(campoCorrespondente).getValor();
		}catch (NullPointerException npe) {}

		numCfe = registro.getCampo("NUM_CFE").getValor();
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = msgNumDocCfe.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		// Always an error, with NUM_CFE named by getOutrosCamposMsg as the extra field for the
		// message.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {"NUM_CFE"};
        return outrosCampos;
	}

}
