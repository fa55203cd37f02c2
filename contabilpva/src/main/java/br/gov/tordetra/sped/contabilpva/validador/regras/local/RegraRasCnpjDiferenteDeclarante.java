/*
 * Warns when a record's CNPJ_INVTD equals the CNPJ of the record 0000. That record is fetched
 * through UtilRegistro.obterRegistro using the inherited sessao, persistencia and descritor
 * fields. Records without CNPJ_INVTD are skipped, and a failed lookup is logged instead of
 * stopping the validation.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraRegistro;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * <pre>
 *   O CNPJ do investido deve ser diferente do CNPJ do Registro 0000
 * </pre>
 *
 */
public class RegraRasCnpjDiferenteDeclarante extends RegraRegistro {

    @Override
    public List<Inconsistencia> validarRegistro(final Registro registro) throws ExcecaoValidacao {
        final List<Inconsistencia> inconsistencias = new ArrayList<>();
        final Campo campo = registro.getCampo("CNPJ_INVTD");
        // A null CNPJ_INVTD field means the record has no such field, and an empty list is
        // returned.
        if (campo != null) {
            Registro registro0000 = null;
            try {
                // A corrupt record or persistence failure is logged at SEVERE and not rethrown,
                // leaving registro0000 null.
                registro0000 = UtilRegistro.obterRegistro(sessao, persistencia, descritor, "0000");
            } catch (ExcecaoRegistroCorrompido | ExcecaoAcessoPersistencia e) {
                LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
            }
            // Without a record 0000 the comparison value falls back to an empty string instead of
            // a CNPJ.
            final String cnpj0000 = registro0000 != null ? registro0000.getCampo("CNPJ").getValor() : "";
            final String cnpjInvtd = campo.getValor();
            // Plain string equality, so the two values must match character for character.
            if (cnpjInvtd.equals(cnpj0000)) {
                inconsistencias.add(FabricaInconsistencia.getSingleton().getAdvertencia(
                        MensagensValidador.MSG_RAS_CNPJ_DIFERENTE_DECLARANTE.name(), registro, campo, null));
            }
        }
        return inconsistencias;
    }

    @Override
    public String[] getOutrosCamposMsg() {
        return null;
    }
}
