/*
 * Reader observer that, for each register it is notified of, builds a ValidacaoMetadados from the
 * singleton list of external tables used in validation and puts it in the session. The incoming
 * register is not read, so every notification replaces the session object with an equivalent one.
 * Each table contributes its id, parent package code, type code and version.
 */
package br.gov.tordetra.sped.contabilpva.validador.dadosparatransmissao;

import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.contabilpva.dominio.transferobject.transmissao.v1.TabelaExternaMetadados;
import br.gov.tordetra.sped.contabilpva.dominio.transferobject.transmissao.v1.ValidacaoMetadados;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelasUtilizadasNaValidacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.observador.IObservadorLeituraRegistro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Classe que fica responsável por obter os metadados da validação (tabelas
 * externas utilizadas) e colocá-los na sessão.
 */
public class ObterMetadadosValidacao implements IObservadorLeituraRegistro {

    @Inject
    protected IPersistencia persistencia;

    @Inject
    protected SessaoVep sessao;

    @Inject
    protected DescritorEscrituracao descritor;

    @Override
    public void registroLido(Registro registro) {

        ValidacaoMetadados validacaoMetadados = new ValidacaoMetadados();

        validacaoMetadados.setTabelasExternas(null);

        Collection<TabelaExternaMetadados> tabelasExternas = new ArrayList<>();

        List<Tabela> tabelas = TabelasUtilizadasNaValidacao.getSingleton().getLista();

        for (Tabela tabela : tabelas) {
            TabelaExternaMetadados tabelaExterna = new TabelaExternaMetadados(tabela.getId(),
                    tabela.getPacotePai().getCod(), tabela.getTipo().getCod(), (int) tabela.getVersao());

            tabelasExternas.add(tabelaExterna);
        }

        validacaoMetadados.setTabelasExternas(tabelasExternas);

        // Published through the session so later steps can read which external tables the
        // validation used.
        sessao.putObjetoNaSessao(validacaoMetadados);
    }

    @Override
    public void parametrizar(Map<String, Object> parametros) {
    }

}
