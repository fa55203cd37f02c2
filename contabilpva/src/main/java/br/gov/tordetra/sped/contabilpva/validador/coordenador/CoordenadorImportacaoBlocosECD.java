/*
 * Coordinates importing selected blocks of an ECD file: it validates the file through the
 * inherited reader, then writes only the blocks that passed validation to the database. run sets
 * up the batch-insert temporary files, the hierarchy walk and the reader observers, and then
 * validates. Its finally step groups the recorded inconsistencies by the first letter of their
 * register name. It then either discards the temporary files or deletes and rewrites the affected
 * registers. The hierarchy controller is shared state: the validation pass consumes it, so
 * gravaBlocosBanco must reset it before apagaRegistrosBlocosAImportar walks it again.
 */
package br.gov.tordetra.sped.contabilpva.validador.coordenador;

import br.gov.tordetra.comum.arquivo.excecao.ExcecaoManipulacaoArquivo;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.configuracao.ConfiguracoesCoordenador;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.configuracao.metadados.MetadadosObservadorLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.observador.IObservadorLeitorEscrituracao;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.validador.controles.impl.ControleInsercaoLote;
import br.gov.tordetra.vepxml.validador.coordenador.CoordenadorImportacaoBlocos;
import br.gov.tordetra.vepxml.validador.entidades.BlocoAImportar;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoMaximoInconsistenciasUltrapassado;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class CoordenadorImportacaoBlocosECD extends CoordenadorImportacaoBlocos {

    /**
     * Set in run before validation starts, from whether the session already holds a "Registro0000"
     * object; when true, gravaBlocosBanco leaves register 0000 out of the flush.
     */
    private boolean hasReg0000Banco = false;

    /**
     * @param configuracoes        - ConfiguracoesCoordenador
     * @param blocosAImportar- Lista de blocos que deverão ser importados da ECD
     */
    public CoordenadorImportacaoBlocosECD(ConfiguracoesCoordenador configuracoes, List<BlocoAImportar> blocosAImportar) {
        super(configuracoes, blocosAImportar);
    }

    public void run() {
        boolean falhou = false;
        try {
            try {
                // verifica o bloco que está sendo importado a partir do primeiro índice informado
                blocoSendoImportado = descritorArquivo.getListaMetadadosBloco()
                        .get(indicesBlocosAImportar.get(0)).getId().charAt(0);

                if (controleInsercaoLote instanceof ControleInsercaoLote) {
                    ((ControleInsercaoLote) controleInsercaoLote).setEnconding("ISO-8859-1");
                }

                // The temporary files must exist before reading, because the reader's pass writes
                // the parsed records into them for the later flush.
                controleInsercaoLote.criarArquivosTemporarios();

                controleHierarquia.setBlocosPercorrer(indicesBlocosAImportar);

                for (MetadadosObservadorLeitorEscrituracao metadadosObservador : configuracoes
                        .getListaMetadadosObservadores()) {
                    leitorArquivo
                            .adicionarObservador((IObservadorLeitorEscrituracao) fabricaObjetos
                                    .getInstancia(metadadosObservador.getClasseObservador()));
                }

                // Captured before executarValidacao, so it reflects the session as it stands
                // before this file's validation runs.
                hasReg0000Banco = sessao.getObjetoNaSessao("Registro0000") != null;

                executarValidacao(leitorArquivo, 0);
            } catch (Exception e) {
                // Marks the run as failed so the finally block discards the temporary files
                // instead of flushing partial data.
                falhou = true;
                registrarExcecao(new ExcecaoAcaoProgressiva(e));
            }
        } finally {
            try {
                // Computed in both outcomes, because the "block not imported" messages are added
                // even after a failure.
                Set<String> setBlocosComInconsistencias = this.mapInconsistencias();

                if (falhou) {
                    controleInsercaoLote.removeArquivosTemporarios();
                } else {
                    gravaBlocosBanco(setBlocosComInconsistencias);
                }

                adicionaMensagensDeBlocosNaoImportados(setBlocosComInconsistencias);
            } catch (Exception e) {
                // Errors while writing or cleaning up are registered, not rethrown, so run always
                // returns normally.
                registrarExcecao(new ExcecaoAcaoProgressiva(e));
            }
        }
    }

    private void gravaBlocosBanco(Set<String> setBlocosComInconsistencias) throws Exception, ExcecaoManipulacaoArquivo {
        // verifica os blocos que o arquivo temporário deve ignorar (blocos com inconsistências)
        boolean temErrosBlocoI = setBlocosComInconsistencias.contains("I");

        if (controleRegistroInconsistencia.obterInconsistencias().isEmpty() || !temErrosBlocoI) {
            // The hierarchy cursor is reset, limited to the blocks without inconsistencies, because
            // the reading pass has already consumed it, and the deletion walk below needs to start
            // from the first block again.
            controleHierarquia.setBlocosPercorrer(indicesBlocosAImportar.stream()
                    .filter(i -> !setBlocosComInconsistencias.contains(String.valueOf(
                            descritorArquivo.getListaMetadadosBloco().get(i).getId().charAt(0))))
                    .collect(Collectors.toList()));

            // antes de inserir novos blocos deve-se apagar os registros atuais que possuem
            // id de bloco igual ao que vem do xml
            apagaRegistrosBlocosAImportar();

            List<String> registros = new ArrayList<>(descritorArquivo.getListaIdRegistros());
            List<String> listaExcluidas = new ArrayList<>();

            for (String idBloco : setBlocosComInconsistencias) {
                // Excludes every register id whose first letter matches a failed block; with
                // {"J"}, ids such as "J100" and "J900" are removed from the flush list.
                listaExcluidas.addAll(
                        registros.stream()
                                .filter(bl -> bl.charAt(0) == idBloco.charAt(0))
                                .collect(Collectors.toList()));
            }

            // Se tiver reg0000 no banco, não atualiza ele
            if (hasReg0000Banco) {
                listaExcluidas.add("0000");
            }

            registros.removeAll(listaExcluidas);

            // Only registers still in the list are copied from the temporary files to the
            // database; the files are removed afterwards whether or not a flush happened.
            controleInsercaoLote.realizaFlushArquivosTemporariosParaBanco(registros);
        }

        controleInsercaoLote.removeArquivosTemporarios();
    }

    private Set<String> mapInconsistencias() {
        // An empty set means no inconsistency carried a register name, and callers treat that as
        // "every block is clean".
        Set<String> setInconsistencias = new HashSet<>();

        if (!controleRegistroInconsistencia.obterInconsistencias().isEmpty()) {
            Map<String, List<Inconsistencia>> inconsistencias = controleRegistroInconsistencia.obterInconsistencias();

            for (Map.Entry<String, List<Inconsistencia>> entry : inconsistencias.entrySet()) {
                List<Inconsistencia> lista = entry.getValue();

                for (Inconsistencia i : lista) {
                    // Inconsistencies without a register name cannot be tied to a block and are
                    // skipped; a name "I150" contributes "I".
                    if (i.getNomeRegistro() != null) {
                        String bloco = String.valueOf(i.getNomeRegistro().charAt(0));

                        setInconsistencias.add(bloco);
                    }
                }
            }
        }

        return setInconsistencias;
    }

    protected void apagaRegistrosBlocosAImportar() throws Exception {
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        MetadadosRegistro metadadosRegistro;

        // Depth-first walk: each expected register's rows are removed, then its children are
        // visited by pushing a level and recursing until the level returns null.
        while ((metadadosRegistro = controleHierarquia.getMetadadosDoProximoRegistroEsperado()) != null) {
            // Register 0000 is never deleted here, so the opening record stays in the database.
            if (!"0000".equals(metadadosRegistro.getId())) {
                registroDAO.removerTodos(metadadosRegistro);
            }

            if (!metadadosRegistro.getMetadadosRegistros().isEmpty()) {
                controleHierarquia.empilhaParaProximaRecursao();

                apagaRegistrosBlocosAImportar();
            }
        }

        // Every call ends by popping one level, matching the push made before the recursive call.
        controleHierarquia.desempilhaParaRecursaoAnterior();
    }

    private void adicionaMensagensDeBlocosNaoImportados(Set<String> setBlocosComInconsistencias) {
        if (setBlocosComInconsistencias == null || setBlocosComInconsistencias.isEmpty()) {
            return;
        }

        // Prefers the session's 0000 record and falls back to reading it from the database, so
        // each message can be attached to that register.
        Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");

        if (reg0000 == null) {
            IRegistroDAO registroDAO = persistencia.getRegistroDAO();

            reg0000 = registroDAO.selecionarRegistro(descritorArquivo.getMetadadosRegistro("0000"),
                    new ArrayList<>());
        }

        for (String idBloco : setBlocosComInconsistencias) {
            String idMsg = MensagensValidador.MSG_BLOCO_NAO_IMPORTADO.name();

            List<String> parametros = new ArrayList<>();
            parametros.add(idBloco);

            // The message refers to the whole block, so placeholder field and value "N/D" are
            // used.
            Campo campo = new Campo("N/D", "N/D");

            Inconsistencia inconsistencia = FabricaInconsistencia.getSingleton()
                    .getErro(idMsg, reg0000, campo, "N/D", parametros);

            try {
                controleRegistroInconsistencia.adicionarInconsistencia(inconsistencia);
            } catch (ExcecaoMaximoInconsistenciasUltrapassado e) {
                // Once the inconsistency limit is reached, further messages are dropped and the
                // stack trace is printed instead of stopping the run.
                e.printStackTrace();
            }
        }
    }
}
