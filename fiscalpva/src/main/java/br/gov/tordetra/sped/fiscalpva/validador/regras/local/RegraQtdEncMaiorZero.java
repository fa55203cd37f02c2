/*
 * Reports QTD_ENC when it is zero or negative in two situations: when DT_INI_OP, DT_FIN_OP and
 * COD_DOC_OP are all empty, or when DT_FIN_OP is filled. parse reads the four fields into
 * protected instance fields and turns QTD_ENC into a BigDecimal, treating an empty value as zero.
 * validarRegistro then tests both conditions, and getInconsistencia builds each error on the field
 * named by campoCorrespondente.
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

public class RegraQtdEncMaiorZero extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    /**
     * Protected, so a subclass can point the error at a different field without changing
     * getInconsistencia.
     */
    protected String campoCorrespondente = "QTD_ENC";
    protected String dtFinOp;
    protected String dtIniOp;
    protected String codDocOp;
    protected BigDecimal qtdEnc;
    protected String converte;
    /**
     * Set to true by parse when QTD_ENC is empty.
     */
    public boolean temVazio = false;

    public List<Inconsistencia> validarRegistro(Registro registro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        parse(registro);

        // This condition needs DT_FIN_OP empty and the next one needs it filled, so at most one
        // inconsistency is added per record. An empty QTD_ENC parses to zero, so it is reported
        // here when the other three fields are also empty.
        if (Campo.verificaVazio(dtFinOp) && Campo.verificaVazio(dtIniOp) && Campo.verificaVazio(codDocOp) && qtdEnc.compareTo(BigDecimal.ZERO) <= 0) {
            inconsistencias.add(getInconsistencia(registro));
        }

        // Example: with DT_FIN_OP filled, a QTD_ENC of "0,000" parses to zero and compareTo
        // returns 0, so the record is reported whatever DT_INI_OP and COD_DOC_OP hold.
        if (!Campo.verificaVazio(dtFinOp) && qtdEnc.compareTo(BigDecimal.ZERO) <= 0) {
            inconsistencias.add(getInconsistencia(registro));
        }

        return inconsistencias;
    }

    protected void parse(Registro registro) {
        dtIniOp = registro.getCampo("DT_INI_OP").getValor();
        dtFinOp = registro.getCampo("DT_FIN_OP").getValor();
        codDocOp = registro.getCampo("COD_DOC_OP").getValor();
        converte = registro.getCampo("QTD_ENC").getValor();
        // An empty QTD_ENC becomes zero instead of reaching the BigDecimal constructor, so an
        // empty quantity counts as not greater than zero.
        if (Campo.verificaVazio(converte)) {
            temVazio = true;
            qtdEnc = BigDecimal.ZERO;
            return;
        }
        if (converte.contains(","))
            qtdEnc = new BigDecimal(converte.replace(",", "."));
        else
            qtdEnc = new BigDecimal(converte);
    }

    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_QTD_ENC_MAIOR_ZERO.name();
        Campo campo = registro.getCampo(campoCorrespondente);
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = { "DT_INI_OP, DT_FIN_OP, COD_DOC_OP" };
        return outrosCampos;
    }

}
