/*
 * parse copies SER and NUM_DOC_INI into instance fields before each check, and an empty value in
 * either one skips the rule. getInconsistencia builds the MSG_SER_ZERO error on NUM_DOC_INI with
 * no message value, and getOutrosCamposMsg returns null, so no other field is named.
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
 * Validador que aponta NUM_DOC_INI igual a zero quando SER for diferente de 9999.
 *
 */
public class RegraSerZero extends ValidadorAbstrato implements IValidadorAoLerRegistro {
    private String ser;
    private String numDocIni;

    public List<Inconsistencia> validarRegistro(Registro registro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        parse(registro);

        if (Campo.verificaVazio(ser) || Campo.verificaVazio(numDocIni)) {
            return inconsistencias;
        }

        // Comparing with BigDecimal.ZERO ignores scale, so "0", "000" and "0,00" all count as
        // zero.
        BigDecimal bdNumDocIni = new BigDecimal(numDocIni.replace(',', '.'));
        // The SER test is an exact, case-sensitive string comparison, so values such as " 9999" or
        // "09999" do not exempt the record.
        if (bdNumDocIni.compareTo(BigDecimal.ZERO) == 0 && !ser.equals("9999")) {
            inconsistencias.add(getInconsistencia(registro));
        }

        return inconsistencias;
    }

    private void parse(Registro registro) {
        ser = registro.getCampo("SER").getValor();
        numDocIni = registro.getCampo("NUM_DOC_INI").getValor();

    }

    /**
     * Returns true for an empty value; otherwise it returns true only when the number, after the
     * comma becomes a dot, is above zero. For example, "0,01" gives true, while "0" or "-1" give
     * false.
     */
    public boolean validaMaiorQueZero(String campo) {
        if (Campo.verificaVazio(campo)) {
            return true;
        }
        BigDecimal valor = new BigDecimal(campo.replace(",", "."));
        if (valor.compareTo(BigDecimal.ZERO) <= 0) {
            return false;
        }

        return true;
    }

    public Inconsistencia getInconsistencia(Registro registro) {

        String idMsg = MensagensValidador.MSG_SER_ZERO.name();
        Campo campo = registro.getCampo("NUM_DOC_INI");
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);

    }

    public String[] getOutrosCamposMsg() {
        return null;
    }
}
