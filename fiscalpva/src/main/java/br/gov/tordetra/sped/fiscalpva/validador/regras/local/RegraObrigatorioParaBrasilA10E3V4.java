/*
 * Applies the same country and municipality rule as RegraObrigatorioParaBrasil, with one
 * difference: when COD_PAIS is 1058, a COD_MUN of 9999999 is rejected as well as an empty one.
 * validarRegistro calls parse to store both values in fields, then reports errors through
 * getInconsistencia, anchored on COD_MUN with COD_PAIS as a related field.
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

public class RegraObrigatorioParaBrasilA10E3V4 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    /**
     * Overwritten by each parse call, so they hold only the current record's values.
     */
    private String codPais;
    private String codMun;

    private String campoCodMun = "COD_MUN";
    private String campoCodPais = "COD_PAIS";

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        parse(registro);

        if (Campo.verificaVazio(codPais)) {
            return inconsistencias;
        } else if (codPais.equals("1058")) {

        } else {
            if (Campo.verificaVazio(codMun)) {
                return inconsistencias;
            }
            if (codMun.equals("9999999")) {
                return inconsistencias;
            }
            // A filled COD_MUN other than 9999999 under a non-1058 country gives exactly one
            // error; the check below cannot add another.
            inconsistencias.add(getInconsistencia(registro));
        }
        // Only the 1058 branch reaches here with 9999999, since the else branch returns early for
        // it; e.g. COD_PAIS 1058 with COD_MUN 9999999 gives one error, while COD_PAIS 200 with
        // 9999999 gives none.
        if (Campo.verificaVazio(codMun) || codMun.equals("9999999")) {
            inconsistencias.add(getInconsistencia(registro));
        }

        return inconsistencias;
    }

    private void parse(Registro registro) {
        this.codPais = registro.getCampo(campoCodPais).getValor();
        this.codMun = registro.getCampo(campoCodMun).getValor();
    }

    @Override
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_OBRIGATORIO_PARA_BRASIL.name();
        Campo campo = registro.getCampo("COD_MUN");
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    @Override
    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = new String[] {"COD_PAIS"};
        return outrosCampos;
    }
}
