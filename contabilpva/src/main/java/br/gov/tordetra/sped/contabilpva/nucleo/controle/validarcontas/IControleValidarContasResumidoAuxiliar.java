package br.gov.tordetra.sped.contabilpva.nucleo.controle.validarcontas;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EscrituracaoAuxiliar;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoAssinatura;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Compares the account plan of a summarized bookkeeping with the plans of its auxiliary
 * bookkeepings.
 */
@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Batimento de Contas entre a escrituração resumida e as auxiliares")
public interface IControleValidarContasResumidoAuxiliar {

    /**
     * Verifica a compatibildiade do plano de contas da escrituração resumida com o plano de contas das escriturações auxiliares.
     * @return HashMap com a relação de todas as auxiliares recebidas. Quando uma auxiliar é considerada
     * válida a lista de Inconsistencias dos mapInconsistencias dela estará vazia.
     * @throws ExcecaoRegistroCorrompido se o registro do descritor correspondente ao selecionado estiver corrompido.
     * @throws ExcecaoAcessoPersistencia quando o DAO não consegue realizar conexão com o dados ou a execução de um comando
     */
    Map<Long, List<Inconsistencia>> validarContas() throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia,
            ExcecaoLeitorEscrituracao, ExcecaoArquivo, ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado, IOException, ExcecaoBanco;

    /**
     * Obtém a lista de tabelas ECD auxiliares associadas à ECD resumida.
     * @param resumida
     * @return a lista de tabelas ECD auxiliares ou null se a escrituração declarada não for uma resumida.
     * @throws ExcecaoBanco
     */
    public List<EscrituracaoAuxiliar> getEscrituracoesAuxiliares(Escrituracao resumida) throws ExcecaoBanco;

    /**
     * The result of the most recent validarContas run, keyed by the summarized I012 id; null or
     * stale until that call has run.
     */
    HashMap<Long, List<Inconsistencia>> getMapInconsistencias();

    /**
     * Must be set, together with setAuxiliares, before validarContas is called.
     */
    void setResumida(Escrituracao resumida);

    void setAuxiliares(List<EscrituracaoAuxiliar> auxiliares);


}
