package br.gov.tordetra.sped.piscofinspva.nucleo.controle.escrituracao.validar;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.interacaousuario.IInteracaoImportacaoEscrituracao;
import br.gov.tordetra.sped.piscofinspva.validador.resultado.ResultadoValidacao;

/**
 * The service is looked up through the version control annotations by module id. Implementations
 * declare the version range of this module that they serve.
 */
@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Serviço de validação de escrituração")
public interface IControleValidarEscrituracao {

    /**
     * Valida a escrituração especificada.
     *
     * @param escrituracao Escrituracao a ser validada
     * @param interacao para executar interação com usuário
     * @param mostrarProgresso para executar manipulação com a tela de progresso
     * @param maximoErros numero máximo de erros
     * @param maximoAdvertencias numero máximo de advertencias
     * @throws ExcecaoBanco lançada quando ocorre algum problema no BD
     * @return ResultadoValidacao
     */
    public ResultadoValidacao validarEscrituracao(final Escrituracao escrituracao,
            final IInteracaoImportacaoEscrituracao interacao,
            final IMostrarProgresso mostrarProgresso,
            final int maximoErros,
            final int maximoAdvertencias) throws ExcecaoBanco;

}
