/*
 * Marks controllers that open the requirement for a user-chosen type; it redeclares
 * abrirRequerimentoV1 from the parent interface and adds no methods.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.controle.requerimento.abrir;

import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumTipoRequerimento;

public interface IControleAbrirRequerimentoV1 extends IControleAbrirRequerimento {

    public void abrirRequerimentoV1(PainelEditorEscrituracao editorEscrituracao, EnumTipoRequerimento enumTipoRequerimentoEscolhido);

}
