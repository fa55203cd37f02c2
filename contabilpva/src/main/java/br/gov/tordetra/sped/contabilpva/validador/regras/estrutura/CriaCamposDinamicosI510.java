/*
 * Turns one I510 line into a new field definition and appends that field to the I550 and I555
 * record layouts, both in the in-memory descriptor and in persistence. validarRegistro reads the
 * name, description, type, size and decimal columns and picks an input component. It then builds a
 * separate MetadadosCampo for each target record, placed after that record's existing fields, and
 * finally asks persistence to add both columns. It never reports inconsistencies; its whole effect
 * is these metadata changes.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.estrutura;

import br.gov.tordetra.ppgd.gui.swixml.componentes.EnumComponentesSwixml;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoEnumInexistente;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

public class CriaCamposDinamicosI510 implements IValidadorEstruturaDoRegistro {

    @Inject
    protected DescritorEscrituracao descritor;
    @Inject
    protected IPersistencia persistencia;

    @Override
    public void parametrizar(Map<String, Object> parametros) {

    }

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) {

        // Text input is the default component, and the type and decimal checks below may replace
        // it. The decimal check runs last, so a NUMERICO field with DEC_CAMPO 2 ends up with
        // DECIMAL rather than INTEIRO.
        String componente = String.valueOf(EnumComponentesSwixml.TEXTO.getCodigo());

        String nome = "CAMPO_REF_LINHA_" + registro.getNumeroLinhaArquivo();
        String rotulo = registro.getCampo("NM_CAMPO").getValor();
        String descricao = registro.getCampo("DESC_CAMPO").getValor();
        
        EnumTipoCampo tipo = EnumTipoCampo.CARACTER;
        // An empty or unrecognised TIPO_CAMPO leaves the field as CARACTER with the text
        // component.
        if(!Campo.verificaVazio(registro.getCampo("TIPO_CAMPO").getValor())){
	        try {
				tipo = EnumTipoCampo.get(registro.getCampo("TIPO_CAMPO").getValor());
				if(tipo == EnumTipoCampo.NUMERICO){
					componente = String.valueOf(EnumComponentesSwixml.INTEIRO.getCodigo());
				}
			} catch (ExcecaoEnumInexistente e) {
				//Soh pra nao dar ruim
				tipo = EnumTipoCampo.CARACTER;
			}
        }

        // Empty size or decimal columns keep 0. A non-numeric value makes Integer.valueOf throw
        // NumberFormatException, which this method does not catch.
        int tamanho = 0;
        if(!Campo.verificaVazio(registro.getCampo("TAM_CAMPO").getValor())){
        	tamanho = Integer.valueOf(registro.getCampo("TAM_CAMPO").getValor());
        }

        int decimais = 0;
        if(!Campo.verificaVazio(registro.getCampo("DEC_CAMPO").getValor())){
        	decimais = Integer.valueOf(registro.getCampo("DEC_CAMPO").getValor());
			if(decimais > 0){
				componente = String.valueOf(EnumComponentesSwixml.DECIMAL.getCodigo());
			}
        }

        MetadadosCampo metadadosCampoAdicionalI550 = new MetadadosCampo(nome, descricao, rotulo, tipo, tamanho, decimais);
        MetadadosRegistro metadadosRegistroAlterado = descritor.getMetadadosRegistro("I550");
        
        // The new field's row is the current field count, so a layout with 12 fields places it at
        // position 12, right after the last one.
        int posicaoY = metadadosRegistroAlterado.getMetadadosCampos().size();

        MetadadosEdicaoCampo metadadosEdicaoCampo = new MetadadosEdicaoCampo(true, true, 0, posicaoY, 20, componente, "", true);
        metadadosCampoAdicionalI550.addMetadados(metadadosEdicaoCampo);
        // If the layout already has a field with this id, the descriptor is left as is, but the
        // persistence call below still runs.
        if(metadadosRegistroAlterado.getMetadadosCampo(metadadosCampoAdicionalI550.getId()) == null) {
        	metadadosRegistroAlterado.addMetadados(metadadosCampoAdicionalI550);
        }

        // I555 gets its own MetadadosCampo and edit metadata, with the position taken from I555's
        // own field count.
        MetadadosCampo metadadosCampoAdicionalI555 = new MetadadosCampo(nome, descricao, rotulo, tipo, tamanho, decimais);
        metadadosRegistroAlterado = descritor.getMetadadosRegistro("I555");
        posicaoY = metadadosRegistroAlterado.getMetadadosCampos().size();
        
        metadadosEdicaoCampo = new MetadadosEdicaoCampo(true, true, 0, posicaoY, 20, componente, "", true);
        metadadosCampoAdicionalI555.addMetadados(metadadosEdicaoCampo);
        if(metadadosRegistroAlterado.getMetadadosCampo(metadadosCampoAdicionalI555.getId()) == null) {
        	metadadosRegistroAlterado.addMetadados(metadadosCampoAdicionalI555);
        }

        // Both calls share one try block, so a failure on I550 skips I555. The failure is only
        // logged, and the descriptor changes made above remain.
        try {
            persistencia.adicionarCampoEmRegistro(metadadosCampoAdicionalI550, "I550");
            persistencia.adicionarCampoEmRegistro(metadadosCampoAdicionalI555, "I555");
        } catch (ExcecaoAcessoPersistencia e) {
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }

        return new ArrayList<Inconsistencia>();

    }

    @Override
    public String[] getOutrosCamposMsg() {
        return null;
    }

}
