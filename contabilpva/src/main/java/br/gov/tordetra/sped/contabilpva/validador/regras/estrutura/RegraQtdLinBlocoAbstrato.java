/*
 * Checks that a line count declared in the validated record matches the count kept by the
 * occurrence control, either for one block or, when a subclass names no block, for the whole file.
 * validarRegistro first skips the check when the session's Escrituracao has entries in
 * getAssinantes() or a state reporting isArquivoSincronizado. Otherwise parse reads and normalizes
 * the declared value, and the expected total is computed and compared as text. Subclasses supply
 * only the block, the message id and the field name.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.estrutura;

import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IControleOcorrencia;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class RegraQtdLinBlocoAbstrato extends ValidadorAbstrato implements IValidadorEstruturaDoRegistro {
	
	/**
	 * Declared count with leading zeros stripped, or null when the record lacks the field; parse
	 * sets it again on every call.
	 */
	private String qtdLinInformada;
	private long qtdLinReal;
	
	public abstract String getBloco();
	
	public abstract String getMensagemErro();
	
	public abstract String getCampoCorrespondente();
	
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		Escrituracao escrituracao = (Escrituracao) sessao.getObjetoNaSessao(Escrituracao.class);
		if (escrituracao != null && !escrituracao.getAssinantes().isEmpty()) {
			return inconsistencias;
		}
		if (escrituracao != null && escrituracao.getEstado() != null && escrituracao.getEstado().isArquivoSincronizado()) {			
			return inconsistencias;
		}
		
		parse(registro);
		
		if (getBloco() == null) {
		    Long linhasIgnoradas = (Long) sessao.getObjetoNaSessao("LINHAS_C_IGNORADAS");
		    // A missing session value counts as zero ignored lines. Example: 200 occurrences in
		    // the file plus one plus 5 ignored lines give an expected 206.
		    linhasIgnoradas = linhasIgnoradas != null ? linhasIgnoradas.longValue() : 0;
            qtdLinReal = controleOcorrencia.getOcorrenciaTotalArquivo() + 1 + linhasIgnoradas;
            // A record without the field (null) is never reported; otherwise the comparison is
            // textual, which is why parse strips leading zeros.
            if (qtdLinInformada != null && !String.valueOf(qtdLinReal).equals(qtdLinInformada)) {
                inconsistencias.add(getInconsistencia(registro, qtdLinReal));
                return inconsistencias;
            }
		} else {
		    qtdLinReal = controleOcorrencia.getOcorrenciaBloco(getBloco()) + 1;
            // Block "9" gets one more than the other blocks, so 40 counted occurrences there
            // expect 42.
            if (getBloco().equals("9")) {
                qtdLinReal += 1;
            }
            if (qtdLinInformada != null && !String.valueOf(qtdLinReal).equals(qtdLinInformada)) {
                inconsistencias.add(getInconsistencia(registro, qtdLinReal));
                return inconsistencias;
            }
		}
		
		return inconsistencias;
	}
	
	private void parse(Registro registro) {
		Campo campo = registro.getCampo(getCampoCorrespondente());
		if (campo == null) {
			qtdLinInformada = null;
			return;
		}
		String qtdLinInf =  campo.getValor();
		int i;
		for (i = 0; i < qtdLinInf.length() -1; i++) { // mantem sempre o último dígito.
			if (qtdLinInf.charAt(i) != '0') 
				break;
		}
		// Examples: "00012" becomes "12" and "000" becomes "0"; an empty value stays empty and so
		// never matches a number.
		qtdLinInformada = qtdLinInf.substring(i);
	}
	
	public Inconsistencia getInconsistencia(Registro registro, long qtdLinReal) {
		String idMsg = getMensagemErro();
		Campo campo = registro.getCampo(getCampoCorrespondente());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, String.valueOf(qtdLinReal), Arrays.asList(new String[] {getBloco()}));
	}
	
    public void setControleOcorrencia(IControleOcorrencia controleOcorrencia) {
        this.controleOcorrencia = controleOcorrencia;
    }
	
}
