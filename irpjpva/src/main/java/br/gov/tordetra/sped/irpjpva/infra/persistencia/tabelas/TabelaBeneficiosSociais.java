/*
 * Exposes the social-benefits table as a shared TabelaExterna whose DAO comes from the
 * PersistenciaPVA factory. filtrarDataSource closes the previous paged iterator and combines three
 * kinds of filters: a prefix match on code or description, the inherited additional filters, and
 * an optional date window. It then asks the DAO for a new paged iterator, which replaces
 * iteradorPaginas.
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

public class TabelaBeneficiosSociais extends TabelaExterna {

    private static TabelaBeneficiosSociais singleton;

    /**
     * The first call creates the instance and later calls reuse it. Synchronization keeps two
     * threads from each building one.
     */
    public static synchronized TabelaBeneficiosSociais getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaBeneficiosSociais();
		}
		return singleton;
	}

    private TabelaBeneficiosSociais() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        super(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoBeneficiosSociais());
	}

	/**
	 * Fetches the descriptor for this table's package and table codes and returns its path as the
	 * data source name.
	 */
	public String getNomeRecursoDataSource() {
        Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
        return SistemaTabelas.getCaminho(tabela);
    }

	public String getCodigoMensagem() {
		return "MSG_TABELA_BENEFICIOS_SOCIAIS";
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_BENEFICIOS_SOCIAIS;
	}

	public String getCodigoPacote() {
		return EnumTabelasExternas.TABELA_BENEFICIOS_SOCIAIS.getPacote().getCod();
	}

	public String getCodigoTabela() {
		return EnumTabelasExternas.TABELA_BENEFICIOS_SOCIAIS.getCod();
	}
	
    /**
     * Only coluna 0 selects codigo; every other value, including negative ones, falls through to
     * descricao. A null stringFiltro becomes the pattern "null%" through string concatenation.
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
            // Appended after the typed filter, so the inherited filters restrict the prefix search
            // rather than replace it.
            filtros.addAll(getFiltrosAdicionais());

            // The two comparisons together keep a row only when the reference date lies between
            // dtIni and dtFin, both bounds inclusive.
            if (dataValidaDosCodigos != null) {
                ParametroFiltro filtroDataInicialCodigo = new ParametroFiltro("dtIni", dataValidaDosCodigos, EnumComparadores.MENORIGUAL); //$NON-NLS-1$
                ParametroFiltro filtroDataFinalCodigo = new ParametroFiltro("dtFin", dataValidaDosCodigos, EnumComparadores.MAIORIGUAL); //$NON-NLS-1$
                filtros.add(filtroDataInicialCodigo);
                filtros.add(filtroDataFinalCodigo);
            }

            // Seleciona os objetos
            iteradorPaginas = getDao().selecionarObjetosComPaginacao(1L, null, filtros, null, null, null);
        } catch (ExcecaoBanco e) {
            // Database errors reach callers only as ExcecaoAcessoPersistencia. If the selection
            // fails, the field keeps the iterator that was already closed above.
            throw new ExcecaoAcessoPersistencia(e);
        }
    }	
}
