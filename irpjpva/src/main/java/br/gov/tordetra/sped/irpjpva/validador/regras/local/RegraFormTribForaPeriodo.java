/*
 * Checks the per-quarter FORMA_TRIB_PER string of a record against the period of the 0000 record
 * kept in the session. validarRegistro converts the 0000 start and end months to quarters and
 * splits the four positions into those inside and outside that range. It requires "0" at every
 * outside position and a character other than "0" at every inside one. validar wraps the same
 * check for field-level use, returning the first inconsistency or a success.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// acessa o registro 0000 e compara seus dados com dados do registro
// passado como parametro
public class RegraFormTribForaPeriodo extends ValidadorAbstrato implements IValidadorAoLerRegistro, IValidadorEstruturaDoRegistro, IValidadorCampoEstrutura {

    /**
     * Field read by parse and the one the error is attached to.
     */
    private String campoCorrespondente = "FORMA_TRIB_PER";

    /**
     * Per-call state filled by validarRegistro and parse; each call overwrites it.
     */
    private String formaTribPer;
    private String dtIni0000;
    private String dtFin0000;

    private List<Inconsistencia> inconsistencias;

    /**
     * Character marking a quarter that lies outside the declared period.
     */
    private final String IND_FORA_PERIODO = "0";

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) {
        inconsistencias = new ArrayList<>();

        // Without a 0000 record in the session there is no period to compare, so no error is
        // raised; blank dates or a blank FORMA_TRIB_PER also skip the check.
        Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");

        if (registro0000 == null) {
            return inconsistencias;
        }

        dtIni0000 = registro0000.getCampo("DT_INI").getValor();
        dtFin0000 = registro0000.getCampo("DT_FIN").getValor();

        parse(registro);

        if (Campo.verificaVazio(dtIni0000) || Campo.verificaVazio(dtFin0000) || Campo.verificaVazio(formaTribPer)) {
            return inconsistencias;
        }

        // Example: if the 0000 months fall in quarters 2 and 3, the loop below yields inside
        // positions 1 and 2 and leaves 0 and 3 outside.
        int mesIni = UtilData.pegaMes(dtIni0000);
        int mesFin = UtilData.pegaMes(dtFin0000);

        int trimDtIni = UtilData.getTrimestrePeloMes(mesIni);
        int trimDtFin = UtilData.getTrimestrePeloMes(mesFin);

        List<Integer> trimestresDentroPeriodo = new ArrayList<>();
        List<Integer> trimestresForaPeriodo = new ArrayList<>(Arrays.asList(0, 1, 2, 3));

        // Quarter numbers are shifted down by one to index FORMA_TRIB_PER characters 0 to 3, so
        // the value is expected to hold at least four characters.
        for (int i = trimDtIni - 1; i <= trimDtFin - 1; i++) {
            trimestresDentroPeriodo.add(i);
            // The Integer cast makes remove drop the element equal to i; with a plain int it would
            // remove by index instead.
            trimestresForaPeriodo.remove((Integer) i);
        }

        // Only the first mismatch is reported: with inside positions 1 and 2, "0AR0" passes while
        // "AAR0" fails at position 0.
        for (Integer trimFora : trimestresForaPeriodo) {
            if (!IND_FORA_PERIODO.equals(String.valueOf(formaTribPer.charAt(trimFora)))) {
                inconsistencias.add(getInconsistencia(registro));
                return inconsistencias;
            }
        }

        // Any inside position holding "0" is an error, so "0A00" fails at position 2.
        for (Integer trimDentro : trimestresDentroPeriodo) {
            if (IND_FORA_PERIODO.equals(String.valueOf(formaTribPer.charAt(trimDentro)))) {
                inconsistencias.add(getInconsistencia(registro));
                return inconsistencias;
            }
        }

        return inconsistencias;
    }

    private void parse(Registro registro) {
        formaTribPer = registro.getCampo(campoCorrespondente).getValor();
    }

    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_TIPO_FORA_PERIODO.name();
        Campo campo = registro.getCampo(campoCorrespondente);
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    public String[] getOutrosCamposMsg() {
        return null;
    }

    /**
     * Replaces the inherited session, which is where the 0000 record is looked up.
     */
    protected void setSessao(SessaoVep sessao) {
        this.sessao = sessao;
    }

    /**
     * The campo argument is not consulted; the whole record is checked and only the first
     * inconsistency is returned.
     */
    @Override
    public Resultado validar(Campo campo, Registro registro) {
        List<Inconsistencia> inconsistencias = validarRegistro(registro);
        if (inconsistencias.size() > 0) {
            return inconsistencias.get(0);
        } else {
            return new Sucesso();
        }
    }

}
