/*
 * Checks a record's closing credit balance: SLD_CRED plus CRED_APR plus CRED_RECEB minus CRED_UTIL
 * must equal SLD_CRED_FIM. parse fills BigDecimal instance fields from the five fields and sets
 * temVazio if any of them is empty. validarRegistro then computes the total, keeps it as text in
 * valorCalculado and compares it, and getInconsistencia passes that text into the
 * MSG_SDL_CRED_FINAL error on SLD_CRED_FIM. getInconsistencia therefore depends on being called
 * after the current record's sum has been computed.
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

public class RegraSldCredFinal extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    private String campoCorrespondente = "SLD_CRED_FIM";
    private BigDecimal sldCredFim;
    private BigDecimal sldCred;
    private BigDecimal credApr;
    private BigDecimal credReceb;
    private BigDecimal credUtil;
    /**
     * Holds the computed total with a comma decimal separator; for example, 150.25 becomes
     * "150,25". The value stays from the previous record until the next sum is computed.
     */
    private String valorCalculado = null;
    private BigDecimal total;
    private boolean temVazio = false;
    private String converte;

    public List<Inconsistencia> validarRegistro(Registro registro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        parse(registro);
        // Any empty field skips the rule, because some BigDecimal fields were not refreshed for
        // this record and may still hold values from an earlier call.
        if (temVazio)
            return inconsistencias;
        // Example: SLD_CRED 100, CRED_APR 50,25, CRED_RECEB 10 and CRED_UTIL 10 give 150.25, so an
        // SLD_CRED_FIM of "150,25" passes and "150,20" is reported.
        total = sldCred.add(credApr).add(credReceb).subtract(credUtil);
        // toPlainString never uses exponent notation, so a total such as 1E+3 is written as "1000"
        // before its dot is changed to a comma.
        valorCalculado = total.toPlainString().replace(".", ",");

        // compareTo ignores scale, so a total of 150.250 matches "150,25", where equals would not.
        if (total.compareTo(sldCredFim) != 0)
            inconsistencias.add(getInconsistencia(registro));

        return inconsistencias;
    }

    private void parse(Registro registro) {
        // Resetting the flag on each call means one record with an empty field does not make every
        // later record skip the rule.
        temVazio = false;

        converte = registro.getCampo("SLD_CRED_FIM").getValor();
        if (Campo.verificaVazio(converte))
            temVazio = true;
        // Once any field is empty, the flag stays true for the rest of this call, so the fields
        // after it are not parsed.
        if (!temVazio) {
            if (converte.contains(","))
                sldCredFim = new BigDecimal(converte.replace(",", "."));
            else
                sldCredFim = new BigDecimal(converte);
        }

        converte = registro.getCampo("SLD_CRED").getValor();
        if (Campo.verificaVazio(converte))
            temVazio = true;
        if (!temVazio) {
            if (converte.contains(","))
                sldCred = new BigDecimal(converte.replace(",", "."));
            else
                sldCred = new BigDecimal(converte);
        }

        converte = registro.getCampo("CRED_APR").getValor();
        if (Campo.verificaVazio(converte))
            temVazio = true;
        if (!temVazio) {
            if (converte.contains(","))
                credApr = new BigDecimal(converte.replace(",", "."));
            else
                credApr = new BigDecimal(converte);
        }

        converte = registro.getCampo("CRED_RECEB").getValor();
        if (Campo.verificaVazio(converte))
            temVazio = true;
        if (!temVazio) {
            if (converte.contains(","))
                credReceb = new BigDecimal(converte.replace(",", "."));
            else
                credReceb = new BigDecimal(converte);
        }

        converte = registro.getCampo("CRED_UTIL").getValor();
        if (Campo.verificaVazio(converte))
            temVazio = true;
        if (!temVazio) {
            if (converte.contains(","))
                credUtil = new BigDecimal(converte.replace(",", "."));
            else
                credUtil = new BigDecimal(converte);
        }
    }

    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_SDL_CRED_FINAL.name();
        Campo campo = registro.getCampo(campoCorrespondente);
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorCalculado);
    }

    public String[] getOutrosCamposMsg() {
        return null;
    }

}
