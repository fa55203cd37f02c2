/*
 * Reads an escrituração's records back from persistence one at a time, walking the record metadata
 * block by block and descending into child records, as the default reader does. The one change is
 * that the first I150 record type reached is fetched sorted ascending by DT_INI, not in the
 * default order. The end of reading is signalled by a non-record Registro, not by an exception or
 * null.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.utilgeracaoarquivos;

import br.gov.tordetra.bdembutido.querydinamica.ordenacao.EnumOrdenacaoConsulta;
import br.gov.tordetra.bdembutido.querydinamica.ordenacao.ParametrosOrdenacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.leitorescrituracao.LeitorEscrituracaoDaPersistenciaDefault;

import java.util.ArrayList;
import java.util.List;

/**
 * Sub-classe do leitor default que lê os registros I150 ordenados por DT_INI.
 */
public class LeitorEscrituracaoComOrdenacao extends LeitorEscrituracaoDaPersistenciaDefault {

    /**
     * Set after the first I150 query, so the sorted fetch through selecionarTodosFilhos is issued
     * only once per reader instance.
     */
    private boolean ordenouI150 = false;
    private boolean ordenouJ005 = false;

    public LeitorEscrituracaoComOrdenacao(IPersistencia persistenciaEscrituracao, DescritorEscrituracao descritorEscrituracao) throws ExcecaoLeitorEscrituracao {
        super(persistenciaEscrituracao, descritorEscrituracao);
    }

    /**
     * The verificarAlteracaoRegistro flag is read below to decide whether a corrupted record stops
     * the read or is returned as is.
     */
    public LeitorEscrituracaoComOrdenacao(IPersistencia persistencia, DescritorEscrituracao descritor, boolean verificarAlteracaoRegistro) throws ExcecaoLeitorEscrituracao {
        super(persistencia, descritor, verificarAlteracaoRegistro);
    }

    @Override
    public Registro getProximoRegistroSemDispararObservadores() throws ExcecaoLeitorEscrituracao, ExcecaoRegistroCorrompido {
        try {
            // Loops until an iterator with a pending record exists, because a record type can have
            // no rows under the current parent, giving an empty iterator and moving on to the next
            // type.
            while (iteradorRegistro == null || !iteradorRegistro.hasNext()) {
                if (metadadosRegistrosCorrente.size() <= indiceMetadadosRegistroCorrente) {
                    // When a child level's record types are exhausted, reading resumes at the
                    // parent's level before any new block is opened.
                    if (!pilhaMetadadosRegistros.empty()) {
                        retornarParaLeituraDoPai();
                        continue;
                    } else {
                        // With no blocks left, the returned Registro has a null line and
                        // isRegistro false, which marks the end of the escrituração.
                        if (metadadosBlocos.size() <= indiceMetadadosBlocoCorrente) {
                            Registro registro = new Registro();
                            registro.setLinhaLida(null);
                            registro.setIsRegistro(false);
                            return registro;
                        }
                        metadadosRegistrosCorrente = metadadosBlocos.get(indiceMetadadosBlocoCorrente).getMetadadosRegistros();
                        indiceMetadadosBlocoCorrente++;
                        indiceMetadadosRegistroCorrente = 0;
                    }
                }

                // The id is upper-cased first, so a lower-case id such as "i150" also takes the
                // sorted path.
                if (metadadosRegistrosCorrente.get(indiceMetadadosRegistroCorrente).getId().toUpperCase().matches("I150") && !ordenouI150) {
                    ParametrosOrdenacao ordenacao;
                    List<ParametrosOrdenacao> parametrosOrdenacao = new ArrayList<ParametrosOrdenacao>();
                    ordenacao = new ParametrosOrdenacao();
                    ordenacao.setOrdenacao(EnumOrdenacaoConsulta.ASCENDENTE);
                    ordenacao.setParametroFuncaoOrdenacao("DT_INI");
                    parametrosOrdenacao.add(ordenacao);
                    iteradorRegistro = persistenciaEscrituracao.getRegistroDAO().selecionarTodosFilhos(metadadosRegistrosCorrente.get(indiceMetadadosRegistroCorrente), idPai, parametrosOrdenacao);
                    indiceMetadadosRegistroCorrente++;
                    ordenouI150 = true;
                } else if (!metadadosRegistrosCorrente.get(indiceMetadadosRegistroCorrente).getId().toUpperCase().matches("I150")) {
                    iteradorRegistro = persistenciaEscrituracao.getRegistroDAO().selecionarRegistrosFilhos(
                            metadadosRegistrosCorrente.get(indiceMetadadosRegistroCorrente), idPai, new ArrayList<ParametrosOrdenacao>());
                    indiceMetadadosRegistroCorrente++;
                }
            }

            try {
                registroAtual = iteradorRegistro.proximo();
            } catch (ExcecaoRegistroCorrompido e) {
                // When verifying changes, corruption is rethrown and ends up wrapped below;
                // otherwise the damaged record itself is returned, so reading continues.
                if (verificarAlteracaoRegistro) {
                    throw e;
                } else {
                    registroAtual = e.getRegistroCorrompido();
                }
            }

            // Only record types whose metadata declares child types trigger the descent, so the
            // next calls read this record's children before its siblings.
            if (!registroAtual.getMetadadosRegistro().getMetadadosRegistros().isEmpty()) {
                prepararLeituraDosRegistrosFilhos();
            }

            registroAtual.setIsRegistro(true);
            qtdRegistrosLidos++;
            tratarRegistroLido();
            return registroAtual;
        } catch (Exception e) {
            throw new ExcecaoLeitorEscrituracao("Erro durante a leitura da escrituração do banco", e);
        }
    }// get proximo registro sem disparar observadores

}
