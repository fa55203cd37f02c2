/*
 * Checks that the version code in the record's COD_VER field matches the layout number, which is
 * the escrituração descriptor id divided by 1000 using integer division. validar skips the check
 * once UtilValidacao.isAssinada reports the escrituração state as signed. Otherwise it calls
 * isAnoOk, and on a mismatch it builds an error through getInconsistencia, passing the expected
 * layout number as text. Guice injects the descriptor, the escrituração and the object factory,
 * and fabricaObjetos is not read in this class.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.estrutura;

import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.validador.util.UtilValidacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;

import com.google.inject.Inject;

import java.util.Map;

/**
 * Valida se o Ano do SPED é válido de acordo com o ID do Descritor de Leiaute.
 */
public class RegraAnoLeiauteValido implements IValidadorCampoEstrutura {
    /**
     * getInconsistencia refers to this message by the id string "MSG_ANO_LEIAUTE_VALIDO" rather
     * than through this constant.
     */
    public static final String MSG_ANO_LEIAUTE_VALIDO = "O período da escrituração não possui um leiaute válido,\n" +
                                                        "verifique se existe nova versão do PVA e/ou atualize\n" +
                                                        "as tabelas do sistema e tente criar novamente.";
    @Inject
    protected FabricaObjetosVep fabricaObjetos;

    @Inject
    protected DescritorEscrituracao descritor;

    @Inject
    protected Escrituracao escrituracao;


    public void parametrizar(Map<String, Object> parametros) {
    }

    @Override
    public Resultado validar(Campo campo, Registro registro) {
        // A signed escrituração is never reported, whatever its COD_VER holds.
        if (UtilValidacao.isAssinada(escrituracao.getEstado())) {
            return new Sucesso();
        }
        
        String idDescritor = descritor.getId();

        if (!isAnoOk(registro, idDescritor)) {
            // The expected value is computed with the same integer division as isAnoOk, so an id
            // of "12034" reports "12".
            return getInconsistencia(registro, String.valueOf((Integer.valueOf(idDescritor) / 1000)));
        }

        return new Sucesso();
    }

    /**
     * Both the descriptor id and COD_VER go through Integer.valueOf, which throws
     * NumberFormatException on non-numeric text. The comparison is numeric, so with id "12034"
     * (layout 12) a COD_VER of "012" passes and "13" fails. An empty or null COD_VER always
     * passes.
     */
    public static boolean isAnoOk(Registro registro, String idDescritor) {
        int leiaute = Integer.valueOf(idDescritor) / 1000;

        String campoCodVer = registro.getCampo("COD_VER").getValor();

        if (campoCodVer != null && !campoCodVer.isEmpty()) {
            int codVer = Integer.valueOf(campoCodVer);
            if (leiaute != codVer) {
                return false;
            }
        }

        return true;
    }

    /**
     * The error is attached to the COD_VER field, and valorEsperado is handed to the factory as
     * the expected value.
     */
    public Inconsistencia getInconsistencia(Registro registro, String valorEsperado) {
        Campo campo = registro.getCampo("COD_VER");
        return FabricaInconsistencia.getSingleton().getErro("MSG_ANO_LEIAUTE_VALIDO", registro, campo, valorEsperado);
    }
}
