/*
 * Saves a signer register and keeps the Assinante table in step with all signer registers.
 * atualizarTabelaAssinantes optionally checks that name, CPF/CNPJ and qualification are filled. It
 * rejects a CPF/CNPJ and qualification pair already used by another register, rebuilds the
 * Assinante table from every stored register, then inserts or updates the entry for the register
 * being edited. Rejection is reported through the registroRejeitado field, which actionPerformed
 * reads to decide whether to run the inherited save and refresh the panel's model. The two public
 * entry points differ only in whether empty fields are checked.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes;

import br.gov.tordetra.comum.dominio.entidade.Assinante;
import br.gov.tordetra.comum.infra.mensagem.MensagensSistema;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaQualificacaoAssinante;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoSalvar;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.dao.InterfaceDAO;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

public class ActionAtualizarTabelaAssinantes extends ActionBotaoSalvar {

    private static final String IDENT_CPF_CNPJ = "IDENT_CPF_CNPJ";

    private static final String IDENT_QUALIF = "IDENT_QUALIF";

    /**
     * Reset at the start of each update and set only by the two rejection paths; it must be read
     * right after the call that sets it.
     */
    private boolean registroRejeitado;

    public ActionAtualizarTabelaAssinantes() {
        super();
    }

    public void atualizarTabelaAssinantes(Registro registro) throws ExcecaoLeituraTabelaExterna {
        atualizarTabelaAssinantes(registro, true);
    }

    /**
     * Skips the empty-field check but still applies the duplicate check and the full table
     * rebuild.
     */
    public void atualizarTabelaAssinantesSemValidar(Registro registro) throws ExcecaoLeituraTabelaExterna {
        atualizarTabelaAssinantes(registro, false);
    }

    private void atualizarTabelaAssinantes(Registro registro, boolean validarVazios) throws ExcecaoLeituraTabelaExterna {
        //atualizar o cadastro de pessoas envolvidas
        InterfaceDAO<Assinante> daoAssinante = persistencia.getDao(Assinante.class);
        String nome = registro.getCampo("IDENT_NOM").getValor();
        String cpfCnpj = registro.getCampo(IDENT_CPF_CNPJ).getValor();
        String qualificacao = registro.getCampo(IDENT_QUALIF).getValor();
        Assinante assinante = null;
        registroRejeitado = false;
        // Both checks run before anything is deleted, so a rejected register leaves the Assinante
        // table untouched.
        if (validarVazios && (Campo.verificaVazio(nome) || Campo.verificaVazio(cpfCnpj) || Campo.verificaVazio(qualificacao))) {
            ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Existe(m) campo(s) em branco. Por favor verifique!");
            registroRejeitado = true;
            return;
        }
        // verificar se já existe um assinante com o cpf e qualificação dada na edição
        boolean assinanteJaExiste = assinanteJaExiste(registro, cpfCnpj, qualificacao);
        if (assinanteJaExiste) {
            ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MensagensSistema.MSG_EDICAO_ASSINANTE_JA_EXISTE.getMensagem());
            registroRejeitado = true;
            return;
        }
        //atualizar todos os assinantes para depois atualizar o assinante em edição.
        daoAssinante.removerTodos();
        // The table was just emptied and is refilled from the registers as stored. The register in
        // edition still carries its old stored values here and is corrected below.
        IIteradorRegistro registros = persistencia.getRegistroDAO().selecionarTodos(registro.getMetadadosRegistro());
        for (Registro r : registros) {
            assinante = new Assinante();
            assinante.setCodigoQualificacao(r.getCampo(IDENT_QUALIF).getValor());
            assinante.setNi(r.getCampo(IDENT_CPF_CNPJ).getValor());
            assinante.setNome(r.getCampo("IDENT_NOM").getValor());
            String identQualif = r.getCampo(IDENT_QUALIF).getValor();
            // The description defaults to empty and is filled only when the code is non-empty and
            // found in TabelaQualificacaoAssinante; an unknown code leaves it empty.
            assinante.setQualificador("");
            if (!Campo.verificaVazio(identQualif)) {
                IItemDataSourceComValidade item = TabelaQualificacaoAssinante.getSingleton().getItem(identQualif);
                if (item != null) {
                    assinante.setQualificador(item.getDescricao());
                } else {
                    // não faz nada porque está preenchido com um código desconhecido. Deixo o descritivo em branco.
                    assinante.setQualificador("");
                }
            }
            daoAssinante.inserir(assinante);
        }
        registros.fechar();
        // se é novo registro, ou seja, não está persistido, devo galgar um assinante novo. Senão, vou atualizar o assinante em edição
        if (!registro.isPersistido()) {
            assinante = new Assinante();
        } else {
            //se já estava persistido, anteriormente, tenho que pegar o assinante para atualizá-lo
            Registro registroOriginal = persistencia.getRegistroDAO().selecionarRegistro(registro.getMetadadosRegistro(), registro.getId());
            String cpfOriginal = registroOriginal.getCampo(IDENT_CPF_CNPJ).getValor();
            String codQualificacaoOriginal = registroOriginal.getCampo(IDENT_QUALIF).getValor();
            // These filters use the Assinante property names ni and codigoqualificacao, whereas
            // assinanteJaExiste filters registers by their field names.
            FiltroCampoValorComparador filtroCpf = new FiltroCampoValorComparador("ni", cpfOriginal, EnumComparadores.IGUAL);
            FiltroCampoValorComparador filtroCodQualificacao = new FiltroCampoValorComparador("codigoqualificacao", codQualificacaoOriginal, EnumComparadores.IGUAL);
            List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
            filtros.add(filtroCpf);
            filtros.add(filtroCodQualificacao);
            List<Assinante> assinantes = daoAssinante.selecionar(filtros);
            // If no entry matches the stored values, nothing is updated and the method returns
            // without marking the register as rejected.
            if (assinantes.isEmpty()) {
                return;
            } else {
                assinante = assinantes.get(0);
            }
        }
        // atualiza o assinante
        assinante.setCodigoQualificacao(qualificacao);
        assinante.setNi(cpfCnpj);
        assinante.setNome(nome);
        IItemDataSourceComValidade itemQualificacao = TabelaQualificacaoAssinante.getSingleton().getItem(qualificacao);
        // An unknown qualification code gives an empty description, as in the rebuild loop.
        assinante.setQualificador(itemQualificacao != null ? itemQualificacao.getDescricao() : "");
        if (!registro.isPersistido()) {
            daoAssinante.inserir(assinante);
        } else {
            daoAssinante.atualizar(assinante);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // Runs with the empty-field check. The inherited save happens only when the register
            // wasn't rejected, and the model refresh only after that save.
            atualizarTabelaAssinantes(painelExibirRegistro.getRegistroExibido());
            if (registroRejeitado) {
                return;
            }
            super.actionPerformed(e);
            painelExibirRegistro.getModelRegistro().refresh();
        } catch (Exception e1) {
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e1);
        }
    }

    /**
     * Queries registers of the same type that have both the given CPF/CNPJ and qualification,
     * ignoring the register in edition by id. While editing id 3, a result holding ids 3 and 8
     * gives true because of 8; a result holding only 3 gives false.
     */
    private boolean assinanteJaExiste(Registro registroAlterado, String cpf, String codQualificacao) {
        FiltroCampoValorComparador filtroCpf = new FiltroCampoValorComparador(IDENT_CPF_CNPJ, cpf, EnumComparadores.IGUAL);
        FiltroCampoValorComparador filtroCodQualificacao = new FiltroCampoValorComparador(IDENT_QUALIF, codQualificacao, EnumComparadores.IGUAL);
        List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
        filtros.add(filtroCpf);
        filtros.add(filtroCodQualificacao);
        IIteradorRegistro iteradorRegistros = persistencia.getRegistroDAO().selecionar(registroAlterado.getMetadadosRegistro(), filtros);
        boolean haUmRegistroComMesmaChave = false;
        for (Registro registro : iteradorRegistros) {
            if (registro.getId().longValue() != registroAlterado.getId().longValue()) { // se for o mesmo que está em edição, deve ignorar
                haUmRegistroComMesmaChave = true;
                break;
            }
        }
        // The iterator is closed after the loop, including when the loop stops early at the first
        // match.
        iteradorRegistros.fechar();
        return haUmRegistroComMesmaChave;
    }

}
