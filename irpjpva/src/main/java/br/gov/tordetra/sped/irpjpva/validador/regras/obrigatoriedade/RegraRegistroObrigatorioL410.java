/*
 * Decides whether an L410 record is allowed, using the 0010 record obtained through
 * RegistroUtils.getRegistroUnico with the inherited session, descriptor and persistence. The
 * default is FACULTATIVO. It changes to NAO_DEVE_EXISTIR only when OPT_EXT_RTT is exactly "S", and
 * a missing 0010 record leaves the default.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.irpjpva.validador.util.RegistroUtils;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Regra especial de obrigatoriedade para o Registro L410.
 * 
 */
public class RegraRegistroObrigatorioL410 extends ValidadorAbstrato implements IObrigatoriedade {

    private static final Logger LOG = LoggerFactory.getLogger(RegraRegistroObrigatorioL410.class);

    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(final Registro registroLido, final MetadadosRegistro metadadosRegistroEsperado, final Map<String, Object> parametros) {

        EnumTipoObrigatoriedadeRegistro obrigatoriedade = EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
        
        final Registro registro0010 = RegistroUtils.getRegistroUnico(sessao, descritor, persistencia, "0010");

        // [Registro0010.OPT_EXT_RTT] Indicador de ECF elaborada com Opção de exclusão de Tributos no RTT
        if (registro0010 != null) {
            String valor = registro0010.getCampo("OPT_EXT_RTT").getValor();
            // The guard skips building the concatenated message when debug logging is off.
            if (LOG.isDebugEnabled()) {
                LOG.debug("[Registro0010.OPT_EXT_RTT: " + valor + "]");
            }
            // The literal-first comparison means a null value keeps FACULTATIVO instead of
            // throwing.
            if ("S".equals(valor)) {
                obrigatoriedade = EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
            }
        }

        return obrigatoriedade;
    }

}
