/*
 * Compares the series held in a register field with the three characters at index 22 to 24 of the
 * document key, adding one error to the returned list when they differ. parse fills the instance
 * fields from whichever key and series fields the register has, and validarRegistro then reads
 * them, so parse runs first on each call. getInconsistencia attaches the error to the series
 * field, passes the key's series as an extra value and names the key field as related.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
 * Verifica se o número série do registro tem correspondência com a série
 * presente na chave do documento.
 * */
public class RegraValidaSerieChave extends ValidadorAbstrato implements IValidadorAoLerRegistro{
    private String chave;
    private String serie = "nao encontrada";
    private String serieNaChave;
    public String campoCorrespondente;
    public String nomeCampoSerie;
    protected MensagensValidador msgValidaSerieChave;

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        parse(registro);
        if (Campo.verificaVazio(chave)) { 
            return inconsistencias;
        }
        // The key needs at least 25 characters here, or substring throws.
        serieNaChave = chave.substring(22, 25);
        // When serie is an integer both sides are compared as longs, so "001" in the key matches a
        // serie of "1" and no error is added.
        if (Formatador.isInteger(serie)) {
            long valorSerieNaChave = Long.parseLong(serieNaChave);
            long valorSerieNoRegistro = Long.parseLong(serie);
            if (valorSerieNaChave != valorSerieNoRegistro) {
                inconsistencias.add(getInconsistencia(registro));
            }
        }
        else if (!serieNaChave.equals(serie)) {
            // A non-integer serie must match the key characters exactly, so "A01" matches only
            // "A01".
            inconsistencias.add(getInconsistencia(registro));
        }
        return inconsistencias;
    }

    /*
     * Este metodo parseia o registro e seta os atributos
     * @param registro
     */
    private void parse(Registro registro) {
        // Key field names are tried in the order CHV_NFE, CHV_CTE, CHV_NFE_CTE, CHV_DOCE; a
        // NullPointerException while reading one moves on to the next, and campoCorrespondente
        // records the name that worked.
        try {
            chave = registro.getCampo("CHV_NFE").getValor();
            campoCorrespondente = "CHV_NFE";
        }
        catch (NullPointerException e) {
            try {
                chave = registro.getCampo("CHV_CTE").getValor();
                campoCorrespondente = "CHV_CTE";
            }
            catch (NullPointerException e2) {
                try {
                    chave = registro.getCampo("CHV_NFE_CTE").getValor();
                    campoCorrespondente = "CHV_NFE_CTE";
                }
                catch (NullPointerException e3) {
                    try {
                        chave = registro.getCampo("CHV_DOCE").getValor();
                        campoCorrespondente = "CHV_DOCE";
                    }
                    catch (NullPointerException e4) {
                        e4.printStackTrace();
                    }
                }
            }
        }
        // Quando o registro nao tem o campo SER, a serie vem do campo SERIE.
        try {
            serie = registro.getCampo("SER").getValor();
            nomeCampoSerie = "SER";
        }
        catch (NullPointerException e) {
            serie = registro.getCampo("SERIE").getValor();
            nomeCampoSerie = "SERIE";
        }
        // Set here because getInconsistencia reads this field to get the message id.
        msgValidaSerieChave = MensagensValidador.MSG_VALIDA_SERIE_CHAVE;
    }

    /**
     * Reads nomeCampoSerie and serieNaChave left by the last validarRegistro call, so it must run
     * after that call on the same register.
     */
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = msgValidaSerieChave.name();
        Campo campo = registro.getCampo(nomeCampoSerie);
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo,serieNaChave,Arrays.asList(campoCorrespondente));
    }

    /**
     * Always lists SER, even when parse took the series from SERIE.
     */
    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = {"SER"};
        return outrosCampos;
    }
}
