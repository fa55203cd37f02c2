/*
 * Raises an error when the file whose path is stored in ARQ_RTF contains any line holding one of
 * the listed register tags. validarRegistro passes the path to validarArquivo, which reads the
 * file as ISO-8859-1 through a 32768-character buffer. Reading stops soon after a matching line,
 * and the error built by getInconsistencia is added to the caller's list. An I/O failure is passed
 * to TratadorExcecao and adds no error.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraRegistro;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class RegraRegistroNaoDeveExistirNoRtf extends RegraRegistro {

    public static final String AGUARDE_VERIFICACAO = "AGUARDE_VERIFICACAO";
    /**
     * Each tag includes its surrounding pipes, so a line must contain "|C001|" with both
     * delimiters, not just C001.
     */
    private final String[] listaTags = new String[] { "|C001|", "|I001|", "|J001|", "|K001|", "|J900|", "|J801|", "|J800|" };

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {

        final List<Inconsistencia> inconsistencias = new ArrayList<>();
        final String arq = registro.getCampo("ARQ_RTF").getValor();

        validarArquivo(registro, inconsistencias, arq);

        return inconsistencias;
    }

    @Aguarde(tituloJanela = "Aguarde...", tituloAcao = "Verificando arquivo...", identificador = AGUARDE_VERIFICACAO)
    public Boolean validarArquivo(Registro registro, List<Inconsistencia> inconsistencias, String arq) {
        boolean achou = false;
        try (BufferedReader br1 = new BufferedReader(
                new InputStreamReader(new FileInputStream(arq), StandardCharsets.ISO_8859_1), 32768)) {
            String linha = "";
            // readLine runs before !achou is tested, so one further line is read after a match
            // before the loop ends.
            while ((linha = br1.readLine()) != null && !achou) {
                for (int i = 0; i < listaTags.length; i++) {
                    // The |= keeps achou true once any tag matches, and the remaining tags of that
                    // line are still tested.
                    achou |= linha.indexOf(listaTags[i]) >= 0;
                }
            }
            // At most one error is added per file, however many lines or tags match.
            if (achou) {
                inconsistencias.add(getInconsistencia(registro, arq));
            }
        } catch (IOException e) {
            // Open or read failures are handed to TratadorExcecao. The method then returns achou
            // as it stood, without adding an error.
            TratadorExcecao.getSingleton().tratarExcecao(e);
        }
        // True when a tag was found; the error itself reaches callers through the inconsistencias
        // list passed in.
        return achou;
    }

    /**
     * Builds the error on ARQ_RTF, with the file path passed as the single message argument.
     */
    public Inconsistencia getInconsistencia(final Registro registro, String arq) {
        final String idMsg = MensagensValidador.MSG_REGISTRO_NAO_DEVE_EXISTIR_NO_RTF.name();
        final Campo campo = registro.getCampo("ARQ_RTF");
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null,
            Arrays.asList(arq));
    }

    @Override
    public void parametrizar(final Map<String, Object> parametros) {
    };

    @Override
    public String[] getOutrosCamposMsg() {
        // Returns null for the extra message fields.
        return null;
    }

}
