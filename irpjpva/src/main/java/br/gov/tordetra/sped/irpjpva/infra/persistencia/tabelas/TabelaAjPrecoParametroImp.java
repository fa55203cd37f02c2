/*
 * Exposes the AjPrecoParametroImp table as one shared TabelaExterna instance, backed by a DAO
 * taken from the table DAO factory of PersistenciaPVA. The data source path is looked up in
 * SistemaTabelas with the package and table codes of the TABELA_AJ_PRECO_PARAMETRO_IMP constant.
 * filtrarDataSource rebuilds the paged query and stores the result in the inherited
 * iteradorPaginas field.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.filtro.EnumComparadores;
import br.gov.tordetra.bdembutido.querydinamica.filtro.ParametroFiltro;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.List;

public class TabelaAjPrecoParametroImp extends TabelaExterna {

    private static TabelaAjPrecoParametroImp singleton;

    /**
     * Creates the instance on the first call. The method is synchronized, so concurrent first
     * calls build only one instance. If the constructor throws, the field stays null and the next
     * call tries again.
     */
    public static synchronized TabelaAjPrecoParametroImp getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        if (singleton == null) {
            singleton = new TabelaAjPrecoParametroImp();
        }
        return singleton;
    }

    /**
     * Private, so getSingleton is the only way to get an instance. The DAO passed to the
     * superclass is reached through the PersistenciaPVA singleton, so that singleton must be
     * obtainable first.
     */
    private TabelaAjPrecoParametroImp() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        super(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoAjPrecoParametroImp());
    }

	public String getNomeRecursoDataSource() {
        Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
        return SistemaTabelas.getCaminho(tabela);
    }

	public String getCodigoMensagem() {
		return "MSG_TABELA_AJ_PRECO_PARAMETRO_IMP";
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_AJ_PRECO_PARAMETRO_IMP;
	}

	/**
	 * Reads the enum constant directly instead of calling getEnumTabela, so switching tables means
	 * changing all three methods together.
	 */
	public String getCodigoPacote() {
		return EnumTabelasExternas.TABELA_AJ_PRECO_PARAMETRO_IMP.getPacote().getCod();
	}

	public String getCodigoTabela() {
		return EnumTabelasExternas.TABELA_AJ_PRECO_PARAMETRO_IMP.getCod();
	}
	
    /**
     * Replaces the current paged result with a prefix search. For example, stringFiltro "12" with
     * coluna 0 gives codigo LIKE "12%". Any coluna other than 0 searches descricao instead.
     */
    public void filtrarDataSource(String stringFiltro, int coluna) throws ExcecaoAcessoPersistencia {
        try {
            // Fecha o iterador anterior
            if (iteradorPaginas != null) {
                iteradorPaginas.fecharIterador();
            }

            ParametroFiltro filtro;
            // Cria o filtro pelo código ou pela descrição, conforme a coluna
            if (coluna == 0) { // cod
                filtro = new ParametroFiltro("codigo", stringFiltro + "%", EnumComparadores.LIKE); //$NON-NLS-1$ //$NON-NLS-2$
            } else { // descr
                filtro = new ParametroFiltro("descricao", stringFiltro + "%", EnumComparadores.LIKE); //$NON-NLS-1$ //$NON-NLS-2$
            }

            // Adiciona o filtro criado aos filtros existentes.
            List<ParametroFiltro> filtros = new ArrayList<ParametroFiltro>();
            filtros.add(filtro);
            // The typed filter goes first, then the inherited additional filters, then the date
            // filters below.
            filtros.addAll(getFiltrosAdicionais());

            // When a reference date is set, a row is kept only if dtIni <= date <= dtFin, so codes
            // outside their validity window are excluded.
            if (dataValidaDosCodigos != null) {
                ParametroFiltro filtroDataInicialCodigo = new ParametroFiltro("dtIni", dataValidaDosCodigos, EnumComparadores.MENORIGUAL); //$NON-NLS-1$
                ParametroFiltro filtroDataFinalCodigo = new ParametroFiltro("dtFin", dataValidaDosCodigos, EnumComparadores.MAIORIGUAL); //$NON-NLS-1$
                filtros.add(filtroDataInicialCodigo);
                filtros.add(filtroDataFinalCodigo);
            }

            // Seleciona os objetos
            iteradorPaginas = getDao().selecionarObjetosComPaginacao(1L, null, filtros, null, null, null);
        } catch (ExcecaoBanco e) {
            // If the selection throws here, iteradorPaginas still points to the iterator closed at
            // the start.
            throw new ExcecaoAcessoPersistencia(e);
        }
    }	
}
