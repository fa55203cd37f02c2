package br.gov.tordetra.sped.fiscalpva.nucleo.controle.copiaseguranca.contribuinte;

import br.gov.tordetra.bdembutido.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.Contribuinte;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.interacaousuario.IInteracaoUsuario;

import java.util.List;

/**
 * Service contract for backing up, listing and restoring contributors through MODULO_GERAL_PVA.
 */
@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Serviço de cópia de segurança de contribuinte")
public interface IControleCopiaSegurancaContribuinte {

    /**
     * Salva em disco uma cópia de segurança dos contribuintes informados.
     * @param contribuintes
     * @param caminhoDestino
     * @param mostrarProgresso
     * @return true se a cópia de segurança foi gerada
     */
    public boolean criarCopiaSeguranca(List<Contribuinte> contribuintes, String caminhoDestino, IMostrarProgresso mostrarProgresso);

    /**
     * Restaura uma cópia de segurança de um contribuinte.
     * 
     * @param contribuintes
     * @param caminhoOrigem
     * @param mostrarProgresso
     * @param interacaoUsuario
     * @param maximoErros
     * @param maximoAdvertencias
     * @throws ExcecaoRegistroCorrompido
     */
    public void restaurarCopiaSeguranca(List<Contribuinte> contribuintes, String caminhoOrigem, IMostrarProgresso mostrarProgresso, IInteracaoUsuario interacaoUsuario, int maximoErros,
            int maximoAdvertencias) throws ExcecaoRegistroCorrompido;

    /**
     * Obtém a lista de {@link Contribuinte} presentes em uma determinada cópia de segurança.
     * 
     * @param caminhoOrigemCopiaSeguranca local do arquivo de cópia de segurança.
     * @return lista de Contribuintes existentes na cópia de segurança
     */
    public List<Contribuinte> obterContribuintes(String caminhoOrigemCopiaSeguranca);
}
