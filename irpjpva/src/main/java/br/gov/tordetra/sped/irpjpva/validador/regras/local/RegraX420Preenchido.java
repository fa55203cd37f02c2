/*
 * Reads the seven exploration value fields of an X420 record and reports one inconsistency when
 * none of them is greater than zero. validarRegistro first calls parse, which copies the raw field
 * texts into instance fields, then turns each text into a BigDecimal and tests all seven together.
 * The inconsistency itself is built by getInconsistencia with the MSG_X420_PREENCHIDO message. The
 * instance fields are overwritten on every call, so they only hold the texts of the record being
 * validated.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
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
 * Gera inconsistencia quando nenhum dos valores de exploracao do registro X420 e positivo.
 */
public class RegraX420Preenchido extends ValidadorAbstrato implements
        IValidadorAoLerRegistro {

    /**
     * Raw field texts of the record currently being validated, filled by parse before any
     * conversion reads them.
     */
    private String vlExplDirSw;
    private String vlExplDirAut;
    private String vlExplMarca;
    private String vlExplPat;
    private String vlExplKnow;
    private String vlExplFranq;
    private String vlExplInt;

    /**
     * Returns an empty list, or a list with exactly one inconsistency.
     */
    public List<Inconsistencia> validarRegistro(Registro registro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        parse(registro);

        // An empty field counts as zero, and the comma is replaced by a dot because the BigDecimal
        // string constructor only accepts a dot as decimal separator, e.g. "1500,75" becomes
        // 1500.75. Text that is still not numeric after the replacement makes the constructor
        // throw NumberFormatException.
        BigDecimal valorExplDirSw = !Campo.verificaVazio(vlExplDirSw) ? new BigDecimal(vlExplDirSw.replace(",", "."))
                : new BigDecimal("0");
        BigDecimal valorExplDirAut = !Campo.verificaVazio(vlExplDirAut) ? new BigDecimal(vlExplDirAut.replace(",", "."))
                : new BigDecimal("0");
        BigDecimal valorExplMarca = !Campo.verificaVazio(vlExplMarca) ? new BigDecimal(vlExplMarca.replace(",", "."))
                : new BigDecimal("0");
        BigDecimal valorExplPat = !Campo.verificaVazio(vlExplPat) ? new BigDecimal(vlExplPat.replace(",", "."))
                : new BigDecimal("0");
        BigDecimal valorExplKnow = !Campo.verificaVazio(vlExplKnow) ? new BigDecimal(vlExplKnow.replace(",", "."))
                : new BigDecimal("0");
        BigDecimal valorExplFranq = !Campo.verificaVazio(vlExplFranq) ? new BigDecimal(vlExplFranq.replace(",", "."))
                : new BigDecimal("0");
        BigDecimal valorExplInt = !Campo.verificaVazio(vlExplInt) ? new BigDecimal(vlExplInt.replace(",", "."))
                : new BigDecimal("0");

        // The error is raised only when all seven values are zero or negative. For example, all
        // fields empty except VL_EXPL_MARCA set to "0,01" raises nothing, while all fields "0,00"
        // or "-5,00" raise it. compareTo ignores scale, so "0,00" counts as zero.
        if (valorExplDirSw.compareTo(BigDecimal.ZERO) <= 0 && 
                valorExplDirAut.compareTo(BigDecimal.ZERO) <= 0 &&	
                valorExplMarca.compareTo(BigDecimal.ZERO) <= 0 &&	
                valorExplPat.compareTo(BigDecimal.ZERO) <= 0 &&	
                valorExplKnow.compareTo(BigDecimal.ZERO) <= 0 &&	
                valorExplFranq.compareTo(BigDecimal.ZERO) <= 0 &&	
                valorExplInt.compareTo(BigDecimal.ZERO) <= 0) {	
            inconsistencias.add(getInconsistencia(registro));
        }
        return inconsistencias;
    }

    /**
     * The getCampo results are dereferenced without a check, so all seven fields must exist in the
     * record layout.
     */
    private void parse(Registro registro) {
        vlExplDirSw = registro.getCampo("VL_EXPL_DIR_SW").getValor();
        vlExplDirAut = registro.getCampo("VL_EXPL_DIR_AUT").getValor();
        vlExplMarca = registro.getCampo("VL_EXPL_MARCA").getValor();
        vlExplPat = registro.getCampo("VL_EXPL_PAT").getValor();
        vlExplKnow = registro.getCampo("VL_EXPL_KNOW").getValor();
        vlExplFranq = registro.getCampo("VL_EXPL_FRANQ").getValor();
        vlExplInt = registro.getCampo("VL_EXPL_INT").getValor();
    }

    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_X420_PREENCHIDO.name();
        // The inconsistency is attached to VL_EXPL_DIR_SW, even though the rule covers all seven
        // fields.
        Campo campo = registro.getCampo("VL_EXPL_DIR_SW");
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,campo, null);
    }

    /**
     * Supplies no extra field names for the message.
     */
    public String[] getOutrosCamposMsg() {
        return null;
    }

}
