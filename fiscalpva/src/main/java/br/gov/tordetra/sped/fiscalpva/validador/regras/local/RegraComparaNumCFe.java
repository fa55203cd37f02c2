/*
 * Warns when a record's DOC_INI number is greater than its DOC_FIM. parse converts both fields to
 * BigDecimal and sets temVazio when either is empty. validarRegistro compares only when both were
 * read. getInconsistencia attaches the warning to DOC_INI, and getOutrosCamposMsg adds DOC_FIM to
 * the message.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Valor do campo DOC_FIM deve sempre ser igual ou maior que o DOC_INI.
 */
public class RegraComparaNumCFe extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String campoCorrespondente = "DOC_INI";
	private BigDecimal valorCalculado, docIni, docFim;

	private String converte;

	private boolean temVazio = false;

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);

		if (temVazio) {
			return inconsistencias;
		}

		// compareTo ignores scale, so 10 and 10.0 count as equal. For example, DOC_INI 120 and
		// DOC_FIM 95 give a positive result and a warning, while equal values pass.
		if (docIni.compareTo(docFim) > 0) {
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_COMPARA_NUM_CFE.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		// Built as a warning, not an error, with "-" passed as the last argument.
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, "-");
	}
    
    private void parse(Registro registro) {
        // Reset for each record. parse returns as soon as one value is empty, so docFim may still
        // hold the previous record's number, and temVazio keeps it out of the comparison.
        temVazio = false;

		converte = registro.getCampo("DOC_INI").getValor();
        if (Campo.verificaVazio(converte)) {
        	temVazio = true;
        	return;
		}
        
		// Commas become dots before parsing, so "12,5" is read as 12.5. A value BigDecimal cannot
		// parse throws NumberFormatException out of validarRegistro.
		if(converte.contains(",")){
			docIni = new BigDecimal(converte.replace(",", "."));
		}else{
			docIni = new BigDecimal(converte);
		}

        converte = registro.getCampo("DOC_FIM").getValor();
        if (Campo.verificaVazio(converte)) {
        	temVazio = true;
        	return;
		}

		if(converte.contains(",")){
			docFim = new BigDecimal(converte.replace(",", "."));
		}else{
			docFim = new BigDecimal(converte);
		}
    }

	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {"DOC_FIM"};
		return outrosCampos;
	}
}
