/*
 * Warns about a malformed NUM_SEQ_CRC through a chain of checks, each of which returns at the
 * first failure, so a record yields at most one warning. parse stores the field value in an
 * instance field that validarRegistro reads, so parse has to run first for each record.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas.TabelaUfSiglaNome;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraRegistro;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementação da regra que valida o formato do campo NUM_SEQ_CRC. O formato deve possuir no mínimo 7 caracteres,
 * no padrão UF/NNNN/N..., sendo os 2 primeiros caracteres pertencentes a alguma UF existente. O terceiro caracter deve ser
 * igual a '/' e os 4 próximos caracteres não podem ser ZEROS. Campo vazio não é validado.
 */
public class RegraValidaFormatoSequencialCrc extends RegraRegistro {

    /**
     * Holds the value from the record most recently passed to parse; it is overwritten on each
     * call.
     */
    private String numSeqCrc;
    private String campoCorrespondente = "NUM_SEQ_CRC";

    public List<Inconsistencia> validarRegistro(Registro registro) {

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        parse(registro);

        if (Campo.verificaVazio(numSeqCrc)) {
            return inconsistencias;
        }

        // Any value shorter than 7 characters fails here before the pattern is tried.
        if (numSeqCrc.length() < 7) {
            inconsistencias.add(getInconsistencia(registro));
            return inconsistencias;
        }
        
        // Requires two capital letters, a slash, exactly four digits, a slash and at least one
        // digit; "AB/1234/5" matches, while "ab/1234/5" and "AB/123/45" do not.
        if (!numSeqCrc.matches("[A-Z]{2}\\/[0-9]{4}\\/[0-9]+")) {
            inconsistencias.add(getInconsistencia(registro));
            return inconsistencias;
        }
        
        // Characters 3 to 6 are the four middle digits, so "AB/0000/12" passes the pattern but is
        // rejected here.
        if (numSeqCrc.subSequence(3, 7).equals("0000")) {
            inconsistencias.add(getInconsistencia(registro));
            return inconsistencias;
        }

        // Last, the two leading letters must be a sign that exists in the UF table obtained from
        // the object factory.
        TabelaUfSiglaNome tabelaUfSiglaNome = (TabelaUfSiglaNome) fabricaObjetos.getInstanciaPorId("TABELA_UF_SIGLA_NOME");

        if (!tabelaUfSiglaNome.existe(numSeqCrc.substring(0, 2))) {
            inconsistencias.add(getInconsistencia(registro));
            return inconsistencias;
        }

        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_VALIDA_FORMATO_SEQUENCIAL_CRC.name();
        Campo campo = registro.getCampo(campoCorrespondente);

        return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
    }

    public void parse(Registro registro) {
        numSeqCrc = registro.getCampo("NUM_SEQ_CRC").getValor();
    }

    public String[] getOutrosCamposMsg() {
        return null;
    }
}
