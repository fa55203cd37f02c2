/*
 * Holds the outcome of one validation as plain mutable properties that callers fill through
 * setters. Nothing here derives or checks them, so each getter returns whatever was last set.
 */
package br.gov.tordetra.sped.contabilpva.validador.resultado;

import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.List;
import java.util.Map;

public class ResultadoValidacao extends br.gov.tordetra.comum.validador.resultado.ResultadoValidacao {

    /**
     * Boolean fields start false, so a fresh result reads as invalid, not imported and not
     * cancelled until set.
     */
    private boolean valido;
    private boolean importado;
    private String nomePersistencia;
    private boolean usuarioCancelou;
    private Escrituracao escrituracao;
    private SessaoVep sessao;
    /**
     * Null until setMapErros is called. The getter hands back the same map instance the setter
     * stored.
     */
    private Map<String, List<Inconsistencia>> mapErros;

    /**
     * This is the only constructor that sets importado. The superclass no-arg constructor still
     * runs implicitly, as it does in the empty constructor.
     */
    public ResultadoValidacao(boolean importado) {
        this.importado = importado;
    }

    public ResultadoValidacao() {
        super();
    }

    public boolean getUsuarioCancelou() {
        return usuarioCancelou;
    }

    public void setUsuarioCancelou(boolean usuarioCancelou) {
        this.usuarioCancelou = usuarioCancelou;
    }

    /**
     * Returns only the Escrituracao set through setEscrituracao here, typed as the contabilpva
     * entity.
     */
    @Override
    public Escrituracao getEscrituracao() {
        return this.escrituracao;
    }

    public void setEscrituracao(Escrituracao escrituracao) {
        this.escrituracao = escrituracao;
    }

    public SessaoVep getSessao() {
        return sessao;
    }

    public void setSessao(SessaoVep sessao) {
        this.sessao = sessao;
    }

    public boolean isValido() {
        return valido;
    }

    public void setValido(boolean valido) {
        this.valido = valido;
    }

    public boolean isImportado() {
        return importado;
    }

    public void setImportado(boolean importado) {
        this.importado = importado;
    }

    public String getNomePersistencia() {
        return nomePersistencia;
    }

    public void setNomePersistencia(String nomePersistencia) {
        this.nomePersistencia = nomePersistencia;
    }

    public Map<String, List<Inconsistencia>> getMapErros() {
        return mapErros;
    }

    public void setMapErros(Map<String, List<Inconsistencia>> mapErros) {
        this.mapErros = mapErros;
    }

}
