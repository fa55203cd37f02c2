/*
 * Service contract for ECD data replication, used by the descriptor module and implemented by
 * ControleReplicarDadosEcdV3 through its parent chain. Setters supply the persistence, descriptor,
 * object factory, escrituração and the 0010 and 0020 records that the operations work with.
 * replicarImportacao instead takes persistence as an argument. The operations copy mappings and
 * balances between registers named by strings and recompute synthetic account values. getTitulo
 * and getProgresso report the running step, and version 3 sets a title before each step.
 */
package br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecd;

import br.gov.tordetra.comum.arquivo.excecao.ExcecaoManipulacaoArquivo;
import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEP;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;

@ModuloQueUtilizaServico(id = "MODULO_DESCRITOR_ESCRITURACAO")
@Servico(descricaoServico = "Controle de replicação de dados da ECD")
public interface IControleReplicarDadosEcd {

    public void setPersistencia(IPersistencia persistencia);

    public void setDescritor(DescritorEscrituracao descritor);

    public void replicarMapeamento() throws ExcecaoAcessoPersistencia,
            ExcecaoManipulacaoArquivo;

    /**
     * Registers are named by strings; version 3 passes K356 as origin and a result register such
     * as L300 as destination.
     */
    public void replicarSaldosFinais(String registroOrigem,
            String registroDestino) throws ExcecaoAcessoPersistencia;

    public void replicarSaldosIniciais(String registro)
            throws ExcecaoAcessoPersistencia, ExcecaoManipulacaoArquivo;

    public void replicarSaldos(String registro)
            throws ExcecaoAcessoPersistencia;

    public void atualizarBalanco(ArrayList<String> idsSuperior,
            String registroDestino, Registro registroK356)
            throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna;

    public void replicarSaldosIniciais(String registro, Registro registroK356)
            throws ExcecaoAcessoPersistencia;

    /**
     * Per-register form; version 3 passes VALOR as tipo for the result registers L300, P150, S150
     * and U150.
     */
    public void calcularValorContasSinteticas(String registro, String tipo)
            throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna;

    /**
     * Runs the per-register passes in an order fixed by the implementation; version 3 covers eight
     * registers.
     */
    public void calcularValorContasSinteticas()
            throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna;

    public void setarNomeTabelaContasReferenciais()
            throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna;

    public void setRegistro0010(Registro registro);

    public void setRegistro0020(Registro registro);

    public void setEscrituracao(IEscrituracao escrituracao);

    public void propagarAlteracaoRegistroK56ParaBalanco(Registro registro)
            throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna;

    public void replicarK56(String registroDestino, String tipoRegistro,
            String ind_DC, Registro registroK356)
            throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna;

    public void atualizarValorContasSinteticasAscendentes(
            Registro registroReplicado,
            MetadadosCampo metadadosCampoBalanco, String perCor)
            throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna;

    public void setFabricaObjetos(FabricaObjetosVep fabricaObjetos);

    public void iniciarControleOcorrencia(DescritorEscrituracao descritor);

    public void atualizarPosterior(Registro registro, String tipo)
            throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna,
            ExcecaoVEP;

    /**
     * Version 3 assigns titles such as step 14 of 25 before each replication step.
     */
    public String getTitulo();

    public int getProgresso();

    /**
     * The three flags choose which register groups are replicated. In version 3, the K156 and K356
     * counts decide whether the mapping is rebuilt.
     */
    public void replicarImportacao(IPersistencia persistencia,
            boolean selecionouJ, boolean selecionouK, boolean selecionouLPSU,
            long quantidadeL100, long quantidadeP100, long quantidadeS100,
            long quantidadeU100, long quantidadeK156, long quantidadeK356,
            long quantidadeJ050, boolean replicarSaldosFinais) throws ExcecaoAcessoPersistencia,
            ExcecaoManipulacaoArquivo, ExcecaoLeituraTabelaExterna;
}
