/*
 * Flags a record whose cancelled quantity QTD_CANC is greater than its consolidated quantity
 * QTD_CONS. validarRegistro first calls parse to copy both raw field strings into instance fields,
 * and it skips the check when either value is empty. It then converts each value to BigDecimal
 * after turning a comma decimal separator into a dot. When QTD_CANC is greater, it adds one
 * inconsistency from getInconsistencia, which points at QTD_CANC, while getOutrosCamposMsg names
 * QTD_CONS as the other field for the message.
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

public class RegraQtdCanc extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    /**
     * The raw strings and their parsed forms are instance state that every call overwrites, so
     * between calls an instance still holds the last record's values.
     */
    private String qtdCanc;
    private String qtdCons;
    private BigDecimal BDqtdCanc;
    private BigDecimal BDqtdCons;

    public List<Inconsistencia> validarRegistro(Registro registro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        parse(registro);
        if (Campo.verificaVazio(qtdCanc) || Campo.verificaVazio(qtdCons)) {
            return inconsistencias;
        }
        // Example: "10,50" becomes "10.50" so that BigDecimal accepts it, while text without a
        // comma is parsed as it stands.
        if (qtdCanc.contains(",")) {
            BDqtdCanc = new BigDecimal(qtdCanc.replace(",", "."));
        }
        else {
            BDqtdCanc = new BigDecimal(qtdCanc);
        }
        if (qtdCons.contains(",")) {
            BDqtdCons = new BigDecimal(qtdCons.replace(",", "."));
        }
        else {
            BDqtdCons = new BigDecimal(qtdCons);
        }
        // compareTo ignores scale, so "5" and "5,00" count as equal and are not reported; only a
        // strictly greater QTD_CANC is.
        if (BDqtdCanc.compareTo(BDqtdCons) > 0) {
            inconsistencias.add(getInconsistencia(registro));
        }
        return inconsistencias;
    }

    private void parse(Registro registro) {
        qtdCanc = registro.getCampo("QTD_CANC").getValor();
        qtdCons = registro.getCampo("QTD_CONS").getValor();
    }

    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_QTD_CANC.name();
        Campo campo = registro.getCampo("QTD_CANC");
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = { "QTD_CONS" };
        return outrosCampos;
    }
}
