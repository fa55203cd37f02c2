/*
 * Turns each valid record read into a new dynamic text field for another record type. The record's
 * REG_COD names the target type, CAMPO and DESCRICAO fill the field metadata, and the source line
 * number names the field. Editing metadata places the field after the target's existing fields.
 * The field is saved through IPersistencia and then added to the in-memory record metadata, even
 * when saving fails.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.ppgd.gui.swixml.componentes.EnumComponentesSwixml;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.observador.IObservadorLeituraRegistro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import com.google.inject.Inject;

import java.util.Map;

/**
 * Observador do registro 0000 para save dos campos dinâmicos
 */
public class ObservadorRegistro0000 implements IObservadorLeituraRegistro {

    @Inject
    protected IPersistencia persistencia;
    
    @Inject
    protected DescritorEscrituracao descritor;
    
    @Override
    public void parametrizar(Map<String, Object> parametros) {
    }

    @Override
    public void registroLido(Registro registro) {
        // Invalid records are skipped, so no field is created for them.
        if (!registro.isRegistroValido()) {
            return; // Registro Atual inválido
        }
        String regAlterado = registro.getCampo("REG_COD").getValor();
        String campo = registro.getCampo("CAMPO").getValor();
        String descricao = registro.getCampo("DESCRICAO").getValor();
        MetadadosRegistro metadadosRegistroAlterado = descritor.getMetadadosRegistro(regAlterado);
        MetadadosCampo metadadosCampoAdicional = new MetadadosCampo("CAMPO_REF_LINHA_" + registro.getNumeroLinhaArquivo(), descricao, campo, EnumTipoCampo.CARACTER, 255, 0);
        String componente = String.valueOf(EnumComponentesSwixml.TEXTO.getCodigo());
        // The size is read before the new field is added, so with five existing fields the new one
        // gets row 5.
        int posicaoY = metadadosRegistroAlterado.getMetadadosCampos().size();
        MetadadosEdicaoCampo metadadosEdicaoCampo = new MetadadosEdicaoCampo(true, true, 0, posicaoY, 20, componente, "", true);
        metadadosCampoAdicional.addMetadados(metadadosEdicaoCampo);
        // The exception is handled here and not rethrown, so the in-memory addition below still
        // runs after a failed save.
        try {
            persistencia.adicionarCampoEmRegistro(metadadosCampoAdicional, regAlterado);
        } catch (ExcecaoAcessoPersistencia e) {
            TratadorExcecao.getSingleton().tratarExcecao(e);
        }
        metadadosRegistroAlterado.addMetadados(metadadosCampoAdicional);
    }
    
}
