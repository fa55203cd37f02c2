/*
 * Declares the service contract that builds the menu bar for an escrituração editor panel,
 * carrying service annotations that tie it to the module identified as
 * MODULO_LEIAUTE_ESCRITURACAO.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.criar;

import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.comum.MenuBar;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;

/**
 * Simply interface for creating the menus of the PainelEditorEscrituracao
 */
@ModuloQueUtilizaServico(id = "MODULO_LEIAUTE_ESCRITURACAO")
@Servico(descricaoServico = "Controle de criação dos menus")
public interface IControleCriarMenuEditorEscrituracao {
    /**
     * Takes the editor panel whose menus are wanted and returns the built menu bar; null input and
     * reuse of a returned bar are left to each implementation.
     */
    MenuBar criarMenu(PainelEditorEscrituracao editorEscrituracao);
}
