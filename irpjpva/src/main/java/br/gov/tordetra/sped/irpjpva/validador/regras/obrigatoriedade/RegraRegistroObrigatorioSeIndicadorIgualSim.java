/*
 * Abstract rule that makes a record mandatory when an indicator field of another record holds S,
 * and forbids it otherwise. Subclasses supply the field name and may override which record is
 * read, 0020 by default. The source record is looked up in the session under "Registro" plus its
 * id, but a session copy marked as altered is discarded and reloaded through the persistence
 * layer. The same decision drives both getObrigatoriedade and tree visibility.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.irpjpva.validador.controles.IExibicaoArvore;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Map;

public abstract class RegraRegistroObrigatorioSeIndicadorIgualSim extends ValidadorAbstrato implements IObrigatoriedade, IExibicaoArvore {
    /**
     * Name of the field in the source record whose value decides the rule.
     */
    public abstract String getNomeCampo();

    /**
     * Id of the source record; it forms both the session key, Registro0020, and the metadata id
     * passed to the DAO lookup.
     */
    public String getIdRegistro() {
        return "0020";
    }
    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
        return obterObrigatoriedade();
    }

    private EnumTipoObrigatoriedadeRegistro obterObrigatoriedade() {
        Registro registro = (Registro) sessao.getObjetoNaSessao("Registro"+getIdRegistro());
        // An altered session copy is dropped so the value is re-read from persistence rather than
        // taken from the changed in-session copy.
        if (registro != null && registro.isAlterado()) {
            registro = null;
        }
        if (registro == null) {
            try {
                registro = this.persistencia.getRegistroDAO().selecionarRegistro(this.descritor.getMetadadosRegistro(getIdRegistro()),
                        new ArrayList());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // If neither the session nor the DAO yields a record, the result is FACULTATIVO.
        if (registro == null) {
            return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
        }
        Campo campo = registro.getCampo(getNomeCampo());
        String indicador = campo != null ? campo.getValor() : "";
        // Only an exact uppercase S gives OBRIGATORIO; a missing field, an empty value, a
        // lowercase s or an N all give NAO_DEVE_EXISTIR.
        if(indicador.equals("S")) {
            return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
        }
        return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
    }

    @Override
    public boolean isVisivelArvore() {
        return !obterObrigatoriedade().equals(EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
    }
}
