/*
 * Rejects a date field earlier than DT_INI of the 0000 record kept in the session, with special
 * handling for record Q100. For Q100 outside the IMPORTACAO_ARQUIVO context, read from session key
 * LIVRO_CAIXA, it writes an occurrence into a 9100 record and returns a warning. During that
 * import, and for any other record, it returns an error. Empty values and values failing the
 * DDMMYYYY check pass.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.irpjpva.validador.util.UtilValidacao;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import com.google.inject.Inject;

import java.util.Map;

/**
 * 
 * Verifica se a data do período é maior ou igual à data inicial do arquivo.
 * 
 */

public class RegraMaiorIgualDtIni extends ValidadorAbstrato
        implements IValidadorCampoConteudo, IValidadorCampoEstrutura {

    @Inject
    private SessaoVep sessao;

    @Override
    public Resultado validar(final Campo campo, final Registro registro) {

        final String contexto = (String) sessao
                .getObjetoNaSessao("LIVRO_CAIXA");
        final String valorCampoData = campo.getValor();

        // Registro0000 is read before the empty check, so the session must already hold it on
        // every call.
        final Registro registro0000 = (Registro) sessao
                .getObjetoNaSessao("Registro0000");
        final String dtIni0000 = registro0000.getCampo("DT_INI").getValor();

        if (Campo.verificaVazio(valorCampoData)) {
            return new Sucesso();
        }

        // Example: value "31122019" with DT_INI "01012020" is a valid date that is not on or after
        // DT_INI, so it fails. The value "01012020" itself passes.
        if ((UtilData.validaDDMMYYYY(valorCampoData))
                && (!UtilData.data1MaiorIgualData2(valorCampoData, dtIni0000))) {

            if (registro.getMetadadosRegistro().getId().equals("Q100")) {
                // A null context, or any context other than IMPORTACAO_ARQUIVO, falls through to
                // the 9100 path below.
                if ((contexto != null)
                        && (contexto.equals("IMPORTACAO_ARQUIVO"))) {

                    return FabricaInconsistencia.getSingleton().getErro(
                            MensagensValidador.MSG_MAIOR_IGUAL_DT_INI.name(),
                            registro, campo, null);
                }

                {

                    // insere a ocorrência no registro 9100
                    final String idMsg = MensagensValidador.MSG_MAIOR_IGUAL_DT_INI
                            .name();
                    final String idRegra = "REGRA_MAIOR_IGUAL_DT_INI";

                    // Passes along the descritor and controleOcorrencia fields inherited from
                    // ValidadorAbstrato, together with the session.
                    UtilValidacao.insereRegistro9100(idRegra, idMsg, null,
                            campo, registro, descritor, sessao,
                            controleOcorrencia, null);

                    return FabricaInconsistencia.getSingleton()
                            .getAdvertencia(idMsg, registro, campo, null);
                }
            } else {
                return FabricaInconsistencia.getSingleton().getErro(
                        MensagensValidador.MSG_MAIOR_IGUAL_DT_INI.name(),
                        registro, campo, null);
            }

        } else {
            return new Sucesso();
        }

    }

    @Override
    public void parametrizar(final Map<String, Object> parametros) {
    }

}
